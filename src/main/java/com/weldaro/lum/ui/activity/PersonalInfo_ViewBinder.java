/*
 * Butter Knife binder for PersonalInfo: bind returns a PersonalInfo_ViewBinding built from the
 * target, finder and source.
 */
package com.weldaro.lum.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalInfo_ViewBinder implements ViewBinder<PersonalInfo> {
  @Override
  public Unbinder bind(Finder finder, PersonalInfo target, Object source) {
    return new PersonalInfo_ViewBinding(target, finder, source);
  }
}
