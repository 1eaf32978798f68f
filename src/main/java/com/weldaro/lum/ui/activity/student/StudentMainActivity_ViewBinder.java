/*
 * Creates the StudentMainActivity_ViewBinding when ButterKnife binds this activity, returning that
 * object as the Unbinder for later release.
 */
package com.weldaro.lum.ui.activity.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StudentMainActivity_ViewBinder implements ViewBinder<StudentMainActivity> {
  @Override
  public Unbinder bind(Finder finder, StudentMainActivity target, Object source) {
    return new StudentMainActivity_ViewBinding<>(target, finder, source);
  }
}
