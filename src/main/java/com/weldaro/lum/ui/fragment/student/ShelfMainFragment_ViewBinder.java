/*
 * Butter Knife entry point for ShelfMainFragment: bind creates a ShelfMainFragment_ViewBinding for
 * the target and returns it as the Unbinder.
 */
package com.weldaro.lum.ui.fragment.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShelfMainFragment_ViewBinder implements ViewBinder<ShelfMainFragment> {
  @Override public Unbinder bind(Finder finder, ShelfMainFragment target, Object source) {
    return new ShelfMainFragment_ViewBinding<>(target, finder, source);
  }
}
