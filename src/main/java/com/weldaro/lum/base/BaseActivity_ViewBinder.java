/*
 * Factory that ButterKnife calls to bind a BaseActivity, returning the binding that fills and
 * later clears its title-bar fields.
 */
package com.weldaro.lum.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseActivity_ViewBinder implements ViewBinder<BaseActivity> {
  @Override public Unbinder bind(Finder finder, BaseActivity target, Object source) {
    return new BaseActivity_ViewBinding<>(target, finder, source);
  }
}
