/*
 * Creates the IdeaMainFragment_ViewBinding that binds views onto the given IdeaMainFragment and
 * serves as its Unbinder.
 */
package com.weldaro.lum.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IdeaMainFragment_ViewBinder implements ViewBinder<IdeaMainFragment> {
    @Override public Unbinder bind(Finder finder, IdeaMainFragment target, Object source) {
        return new IdeaMainFragment_ViewBinding<>(target, finder, source);
    }
}
