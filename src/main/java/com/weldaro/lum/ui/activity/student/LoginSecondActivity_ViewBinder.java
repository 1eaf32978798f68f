/*
 * Implements ButterKnife's ViewBinder for LoginSecondActivity by returning a new
 * LoginSecondActivity_ViewBinding that fills the activity's bound view fields from the given
 * source.
 */
package com.weldaro.lum.ui.activity.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginSecondActivity_ViewBinder implements ViewBinder<LoginSecondActivity> {
  @Override public Unbinder bind(Finder finder, LoginSecondActivity target, Object source) {
    return new LoginSecondActivity_ViewBinding<>(target, finder, source);
  }
}
