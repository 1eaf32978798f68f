/*
 * Lets ButterKnife bind a Personal_ideaZoneActivity by building its
 * Personal_ideaZoneActivity_ViewBinding from the given finder, target and source.
 */
package com.weldaro.lum.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Personal_ideaZoneActivity_ViewBinder implements ViewBinder<Personal_ideaZoneActivity> {
  @Override
  public Unbinder bind(Finder finder, Personal_ideaZoneActivity target, Object source) {
    return new Personal_ideaZoneActivity_ViewBinding<>(target, finder, source);
  }
}
