/*
 * Gives ButterKnife a TeacherPersonalFragment_ViewBinding built from the target, Finder and
 * source, returned as its Unbinder.
 */
package com.weldaro.lum.ui.fragment.teacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherPersonalFragment_ViewBinder
    implements ViewBinder<TeacherPersonalFragment> {
  @Override
  public Unbinder bind(Finder finder, TeacherPersonalFragment target, Object source) {
    return new TeacherPersonalFragment_ViewBinding<>(target, finder, source);
  }
}
