/*
 * Hands ButterKnife a binding that fills the fragment's view fields from the given source.
 */
package com.weldaro.lum.ui.fragment.teacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherTasksFragmnet_ViewBinder
    implements ViewBinder<TeacherTasksFragmnet> {
  @Override
  public Unbinder bind(Finder finder, TeacherTasksFragmnet target, Object source) {
    return new TeacherTasksFragmnet_ViewBinding<>(target, finder, source);
  }
}
