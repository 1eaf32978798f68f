/*
 * Creates the ObjectFragmnet_ViewBinding that binds the fragment's views from the given source;
 * the returned Unbinder releases them.
 */
package com.weldaro.lum.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ObjectFragmnet_ViewBinder implements ViewBinder<ObjectFragmnet> {
    @Override
    public Unbinder bind(Finder finder, ObjectFragmnet target, Object source) {
        return new ObjectFragmnet_ViewBinding<>(target, finder, source);
    }
}
