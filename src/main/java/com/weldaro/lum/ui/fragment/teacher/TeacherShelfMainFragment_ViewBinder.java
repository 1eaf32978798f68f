/*
 * Gives ButterKnife a TeacherShelfMainFragment_ViewBinding built from the target, Finder and
 * source, returned as its Unbinder.
 */
package com.weldaro.lum.ui.fragment.teacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherShelfMainFragment_ViewBinder
    implements ViewBinder<TeacherShelfMainFragment> {
  @Override
  public Unbinder bind(Finder finder, TeacherShelfMainFragment target, Object source) {
    return new TeacherShelfMainFragment_ViewBinding<>(target, finder, source);
  }
}
