/*
 * Lets ButterKnife bind a TaskCompleteActivity: bind returns a new
 * TaskCompleteActivity_ViewBinding, which does every view lookup in its constructor and serves as
 * the Unbinder.
 */
package com.weldaro.lum.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class TaskCompleteActivity_ViewBinder implements ViewBinder<TaskCompleteActivity> {
  @Override
  public Unbinder bind(final Finder finder, final TaskCompleteActivity target, Object source) {
    return new TaskCompleteActivity_ViewBinding<>(target, finder, source);
  }
}
