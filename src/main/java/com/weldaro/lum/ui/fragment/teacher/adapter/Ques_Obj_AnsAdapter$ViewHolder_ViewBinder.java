/*
 * Hands ButterKnife's bind request for a Ques_Obj_AnsAdapter row holder to the binding class that
 * fills that holder's views and later clears them.
 */
package com.weldaro.lum.ui.fragment.teacher.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Ques_Obj_AnsAdapter$ViewHolder_ViewBinder implements ViewBinder<Ques_Obj_AnsAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, Ques_Obj_AnsAdapter.ViewHolder target, Object source) {
    return new Ques_Obj_AnsAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
