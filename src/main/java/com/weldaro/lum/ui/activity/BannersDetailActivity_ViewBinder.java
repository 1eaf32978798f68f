/*
 * Butter Knife entry point for BannersDetailActivity: bind returns a new
 * BannersDetailActivity_ViewBinding, which does the view lookups and is the Unbinder.
 */
package com.weldaro.lum.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BannersDetailActivity_ViewBinder implements ViewBinder<BannersDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, BannersDetailActivity target, Object source) {
    return new BannersDetailActivity_ViewBinding<>(target, finder, source);
  }
}
