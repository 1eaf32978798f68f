/*
 * Butter Knife entry point for FeedBackActivity: bind returns a new FeedBackActivity_ViewBinding,
 * which becomes the Unbinder.
 */
package com.weldaro.lum.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedBackActivity_ViewBinder implements ViewBinder<FeedBackActivity> {
  @Override
  public Unbinder bind(Finder finder, FeedBackActivity target, Object source) {
    return new FeedBackActivity_ViewBinding<>(target, finder, source);
  }
}
