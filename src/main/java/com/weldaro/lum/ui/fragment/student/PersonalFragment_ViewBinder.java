/*
 * Butter Knife entry point for PersonalFragment: bind creates a PersonalFragment_ViewBinding for
 * the target and returns it as the Unbinder.
 */
package com.weldaro.lum.ui.fragment.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalFragment_ViewBinder implements ViewBinder<PersonalFragment> {
  @Override public Unbinder bind(Finder finder, PersonalFragment target, Object source) {
    return new PersonalFragment_ViewBinding<>(target, finder, source);
  }
}
