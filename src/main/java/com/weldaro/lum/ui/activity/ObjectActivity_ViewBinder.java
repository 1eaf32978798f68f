/*
 * Butter Knife binder for ObjectActivity: bind returns an ObjectActivity_ViewBinding built from
 * the target, finder and source.
 */
package com.weldaro.lum.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ObjectActivity_ViewBinder implements ViewBinder<ObjectActivity> {
  @Override
  public Unbinder bind(Finder finder, ObjectActivity target, Object source) {
    return new ObjectActivity_ViewBinding(target, finder, source);
  }
}
