/*
 * Creates an IdeaFragment_normal_ViewBinding for the target fragment; that binding fills its
 * recycler and refresh views and is the Unbinder returned.
 */
package com.weldaro.lum.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IdeaFragment_normal_ViewBinder implements ViewBinder<IdeaFragment_normal> {
    @Override public Unbinder bind(Finder finder, IdeaFragment_normal target, Object source) {
        return new IdeaFragment_normal_ViewBinding<>(target, finder, source);
    }
}
