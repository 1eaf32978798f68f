/*
 * ButterKnife entry point for BindingActivity: bind passes the finder, activity and source to a
 * new BindingActivity_ViewBinding, which does the lookups and is returned as the Unbinder.
 */
package com.weldaro.lum.ui.activity.teacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindingActivity_ViewBinder implements ViewBinder<BindingActivity> {
    @Override
    public Unbinder bind(Finder finder, BindingActivity target, Object source) {
        return new BindingActivity_ViewBinding<>(target, finder, source);
    }
}
