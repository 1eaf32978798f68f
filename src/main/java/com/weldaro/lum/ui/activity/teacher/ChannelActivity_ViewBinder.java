/*
 * ButterKnife binder for ChannelActivity: bind builds and returns a ChannelActivity_ViewBinding,
 * which performs the lookups and later serves as the Unbinder.
 */
package com.weldaro.lum.ui.activity.teacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChannelActivity_ViewBinder implements ViewBinder<ChannelActivity> {
    @Override
    public Unbinder bind(Finder finder, ChannelActivity target, Object source) {
        return new ChannelActivity_ViewBinding<>(target, finder, source);
    }
}
