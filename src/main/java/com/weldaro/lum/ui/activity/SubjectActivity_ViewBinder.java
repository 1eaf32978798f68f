/*
 * Creates a SubjectActivity_ViewBinding for a SubjectActivity, handing it the Finder and source so
 * all binding happens in that constructor.
 */
package com.weldaro.lum.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SubjectActivity_ViewBinder implements ViewBinder<SubjectActivity> {
  @Override public Unbinder bind(Finder finder, SubjectActivity target, Object source) {
    return new SubjectActivity_ViewBinding<>(target, finder, source);
  }
}
