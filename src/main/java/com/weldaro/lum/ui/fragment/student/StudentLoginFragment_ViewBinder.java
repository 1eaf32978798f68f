/*
 * Lets ButterKnife bind a StudentLoginFragment by creating a StudentLoginFragment_ViewBinding,
 * which looks up the views and also serves as the Unbinder.
 */
package com.weldaro.lum.ui.fragment.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StudentLoginFragment_ViewBinder implements ViewBinder<StudentLoginFragment> {
  @Override
  public Unbinder bind(Finder finder, StudentLoginFragment target, Object source) {
    return new StudentLoginFragment_ViewBinding<>(target, finder, source);
  }
}
