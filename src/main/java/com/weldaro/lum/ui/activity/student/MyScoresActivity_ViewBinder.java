/*
 * Implements the binding library's ViewBinder for MyScoresActivity by returning a new
 * MyScoresActivity_ViewBinding, which does the lookups.
 */
package com.weldaro.lum.ui.activity.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyScoresActivity_ViewBinder implements ViewBinder<MyScoresActivity> {
    @Override
    public Unbinder bind(Finder finder, MyScoresActivity target, Object source) {
        return new MyScoresActivity_ViewBinding<>(target, finder, source);
    }
}
