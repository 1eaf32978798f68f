/*
 * Butter Knife entry point: bind creates a TeacherLoginFragment_ViewBinding, whose constructor
 * does the view lookups, and returns it as the Unbinder.
 */
package com.weldaro.lum.ui.fragment.teacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherLoginFragment_ViewBinder implements ViewBinder<TeacherLoginFragment> {
  @Override
  public Unbinder bind(Finder finder, TeacherLoginFragment target, Object source) {
    return new TeacherLoginFragment_ViewBinding<>(target, finder, source);
  }
}
