/*
 * Butter Knife entry point that binds a RegiPhoneActivity by creating its
 * RegiPhoneActivity_ViewBinding and returning it as the Unbinder.
 */
package com.weldaro.lum.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegiPhoneActivity_ViewBinder implements ViewBinder<RegiPhoneActivity> {
    public Unbinder bind(Finder finder, RegiPhoneActivity regiPhoneActivity, Object source) {
        return new RegiPhoneActivity_ViewBinding(regiPhoneActivity, finder, source);
    }
}
