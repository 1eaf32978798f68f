/*
 * Butter Knife entry point for TasksFragmnet: bind returns a TasksFragmnet_ViewBinding that fills
 * the fragment's view fields from source.
 */
package com.weldaro.lum.ui.fragment.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TasksFragmnet_ViewBinder implements ViewBinder<TasksFragmnet> {
  @Override public Unbinder bind(Finder finder, TasksFragmnet target, Object source) {
    return new TasksFragmnet_ViewBinding<>(target, finder, source);
  }
}
