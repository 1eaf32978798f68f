/*
 * Lets ButterKnife bind a ShelfsFrament: bind passes the target, finder and source to a new
 * ShelfsFrament_ViewBinding and returns it as the Unbinder.
 */
package com.weldaro.lum.ui.fragment.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShelfsFrament_ViewBinder implements ViewBinder<ShelfsFrament> {
  @Override
  public Unbinder bind(Finder finder, ShelfsFrament target, Object source) {
    return new ShelfsFrament_ViewBinding<>(target, finder, source);
  }
}
