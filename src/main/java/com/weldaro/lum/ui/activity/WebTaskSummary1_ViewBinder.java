/*
 * Lets ButterKnife bind a WebTaskSummary1 by returning a new WebTaskSummary1_ViewBinding, which
 * does the lookup in its constructor and acts as the Unbinder.
 */
package com.weldaro.lum.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class WebTaskSummary1_ViewBinder implements ViewBinder<WebTaskSummary1> {
  @Override
  public Unbinder bind(final Finder finder, final WebTaskSummary1 target, Object source) {
    return new WebTaskSummary1_ViewBinding<>(target, finder, source);
  }
}
