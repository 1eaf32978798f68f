/*
 * Butter Knife entry point that binds a ReadHistoryActivity by creating its
 * ReadHistoryActivity_ViewBinding and returning it as the Unbinder.
 */
package com.weldaro.lum.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReadHistoryActivity_ViewBinder implements ViewBinder<ReadHistoryActivity> {
    public Unbinder bind(Finder finder, ReadHistoryActivity readHistoryActivity, Object source) {
        return new ReadHistoryActivity_ViewBinding(readHistoryActivity, finder, source);
    }
}
