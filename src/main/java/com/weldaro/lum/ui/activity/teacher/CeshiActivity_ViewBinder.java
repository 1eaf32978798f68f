/*
 * Lets ButterKnife bind CeshiActivity: bind creates a CeshiActivity_ViewBinding over the given
 * finder and source and returns it as the Unbinder.
 */
package com.weldaro.lum.ui.activity.teacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CeshiActivity_ViewBinder implements ViewBinder<CeshiActivity> {
    @Override
    public Unbinder bind(Finder finder, CeshiActivity target, Object source) {
        return new CeshiActivity_ViewBinding<>(target, finder, source);
    }
}
