/*
 * Lets ButterKnife bind a WebTaskSummary by returning a new WebTaskSummary_ViewBinding, which does
 * the lookup in its constructor and acts as the Unbinder.
 */
package com.weldaro.lum.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class WebTaskSummary_ViewBinder implements ViewBinder<WebTaskSummary> {
  @Override
  public Unbinder bind(final Finder finder, final WebTaskSummary target, Object source) {
    return new WebTaskSummary_ViewBinding<>(target, finder, source);
  }
}
