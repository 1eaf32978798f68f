/*
 * Butter Knife entry point for TaskMainFragment: bind returns a TaskMainFragment_ViewBinding that
 * fills the fragment's view fields from source.
 */
package com.weldaro.lum.ui.fragment.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TaskMainFragment_ViewBinder implements ViewBinder<TaskMainFragment> {
  @Override public Unbinder bind(Finder finder, TaskMainFragment target, Object source) {
    return new TaskMainFragment_ViewBinding<>(target, finder, source);
  }
}
