/*
 * ButterKnife binder for MyclassReporActivity: bind creates a MyclassReporActivity_ViewBinding for
 * the given target and source and returns it, so the caller can unbind later.
 */
package com.weldaro.lum.ui.activity.teacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyclassReporActivity_ViewBinder implements ViewBinder<MyclassReporActivity> {
    @Override
    public Unbinder bind(Finder finder, MyclassReporActivity target, Object source) {
        return new MyclassReporActivity_ViewBinding<>(target, finder, source);
    }
}
