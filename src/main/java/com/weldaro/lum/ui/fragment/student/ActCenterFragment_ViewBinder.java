/*
 * Butter Knife entry point for ActCenterFragment: bind passes the target, finder and source to a
 * new ActCenterFragment_ViewBinding and returns it as the Unbinder.
 */
package com.weldaro.lum.ui.fragment.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActCenterFragment_ViewBinder implements ViewBinder<ActCenterFragment> {
  @Override public Unbinder bind(Finder finder, ActCenterFragment target, Object source) {
    return new ActCenterFragment_ViewBinding<>(target, finder, source);
  }
}
