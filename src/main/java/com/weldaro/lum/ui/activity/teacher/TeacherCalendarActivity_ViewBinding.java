/*
 * Binds the cancel text, OK text and calendar of TeacherCalendarActivity directly, without a base
 * binding, and keeps the target so unbind can clear those fields.
 */
package com.weldaro.lum.ui.activity.teacher;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class TeacherCalendarActivity_ViewBinding<T extends TeacherCalendarActivity> implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  protected T target;

  public TeacherCalendarActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_cancle = finder.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tv_cancle'", TextView.class);
    target.tv_ok = finder.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.mcv = finder.findRequiredViewAsType(source, R.id.calendarView, "field 'mcv'", MaterialCalendarView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_cancle = null;
    target.tv_ok = null;
    target.mcv = null;

    // Clearing the reference marks this binding as spent.
    this.target = null;
  }
}
