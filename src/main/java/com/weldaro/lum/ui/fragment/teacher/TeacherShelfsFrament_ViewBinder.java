/*
 * Gives ButterKnife a TeacherShelfsFrament_ViewBinding built from the target, Finder and source,
 * returned as its Unbinder.
 */
package com.weldaro.lum.ui.fragment.teacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherShelfsFrament_ViewBinder implements ViewBinder<TeacherShelfsFrament> {
  @Override
  public Unbinder bind(Finder finder, TeacherShelfsFrament target, Object source) {
    return new TeacherShelfsFrament_ViewBinding<>(target, finder, source);
  }
}
