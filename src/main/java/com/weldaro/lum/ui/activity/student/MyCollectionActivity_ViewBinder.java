/*
 * Implements ButterKnife's ViewBinder for MyCollectionActivity by returning a new
 * MyCollectionActivity_ViewBinding for the target and source.
 */
package com.weldaro.lum.ui.activity.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCollectionActivity_ViewBinder implements ViewBinder<MyCollectionActivity> {
  @Override public Unbinder bind(Finder finder, MyCollectionActivity target, Object source) {
    return new MyCollectionActivity_ViewBinding<>(target, finder, source);
  }
}
