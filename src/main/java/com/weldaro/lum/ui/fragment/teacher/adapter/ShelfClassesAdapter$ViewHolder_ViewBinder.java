/*
 * Hands ButterKnife's bind request for a ShelfClassesAdapter row holder to the binding class that
 * fills its two text views and later clears them.
 */
package com.weldaro.lum.ui.fragment.teacher.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShelfClassesAdapter$ViewHolder_ViewBinder implements ViewBinder<ShelfClassesAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ShelfClassesAdapter.ViewHolder target, Object source) {
    return new ShelfClassesAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
