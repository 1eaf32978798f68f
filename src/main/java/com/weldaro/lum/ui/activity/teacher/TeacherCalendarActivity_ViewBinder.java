/*
 * ButterKnife binder for TeacherCalendarActivity: bind returns a new
 * TeacherCalendarActivity_ViewBinding, which assigns the views and acts as the Unbinder.
 */
package com.weldaro.lum.ui.activity.teacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherCalendarActivity_ViewBinder implements ViewBinder<TeacherCalendarActivity> {
    @Override
    public Unbinder bind(Finder finder, TeacherCalendarActivity target, Object source) {
        return new TeacherCalendarActivity_ViewBinding<>(target, finder, source);
    }
}
