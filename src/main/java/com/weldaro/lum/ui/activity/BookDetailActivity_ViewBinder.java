/*
 * Butter Knife entry point for BookDetailActivity: bind creates the BookDetailActivity_ViewBinding
 * that performs the lookups and later serves as the Unbinder.
 */
package com.weldaro.lum.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BookDetailActivity_ViewBinder implements ViewBinder<BookDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, BookDetailActivity target, Object source) {
    return new BookDetailActivity_ViewBinding<>(target, finder, source);
  }
}
