/*
 * ButterKnife binder: bind returns a TeacherMainActivity_ViewBinding that fills the activity's
 * @BindView fields from the given finder and source.
 */
package com.weldaro.lum.ui.activity.teacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherMainActivity_ViewBinder implements ViewBinder<TeacherMainActivity> {
  @Override
  public Unbinder bind(Finder finder, TeacherMainActivity target, Object source) {
    return new TeacherMainActivity_ViewBinding<>(target, finder, source);
  }
}
