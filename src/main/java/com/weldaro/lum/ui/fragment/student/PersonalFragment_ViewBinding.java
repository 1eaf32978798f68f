/*
 * Wires PersonalFragment's views from source. Six target fields are looked up by id, and eight
 * clickable views, stu_icon among them, get listeners that all forward to the single
 * onViewClicked, so that method must tell them apart by the clicked view's id. The clickable views
 * are kept in private fields only because unbind needs them to detach the listeners.
 */
package com.weldaro.lum.ui.fragment.student;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its listener; the fragment reaches none of these except
   * stu_icon, through its own field.
   */
  private View viewStuIcon;

  private View viewLlMyNotices;

  private View viewLlFeedback;

  private View viewLlSettingview;

  private View viewMeasurementNumber;

  private View viewReadingRecord;

  private View viewTermTask;

  private View viewShareNumber;

  /**
   * target is final because the anonymous listeners capture it. Each lookup fails at once if its
   * id is absent from source.
   */
  public PersonalFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // stu_icon is fetched once as a plain View and then cast for the field, so the same view is
    // both the ImageView field and a click source; the description names both uses for the failure
    // message.
    view = finder.findRequiredView(source, R.id.stu_icon, "field 'stu_icon' and method 'onViewClicked'");
    target.stu_icon = finder.castView(view, R.id.stu_icon, "field 'stu_icon'", ImageView.class);
    viewStuIcon = view;
    // DebouncingOnClickListener ignores a further click until the main thread has finished the
    // current one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.teacher_name = finder.findRequiredViewAsType(source, R.id.txt_teacher_name, "field 'teacher_name'", TextView.class);
    target.testschool = finder.findRequiredViewAsType(source, R.id.txt_school, "field 'testschool'", TextView.class);
    target.CompleteType = finder.findRequiredViewAsType(source, R.id.complete_type, "field 'CompleteType'", TextView.class);
    target.Tvmmeasurement = finder.findRequiredViewAsType(source, R.id.txt_measurement_number, "field 'Tvmmeasurement'", TextView.class);
    target.Tvshare = finder.findRequiredViewAsType(source, R.id.txt_share_number, "field 'Tvshare'", TextView.class);
    // Views bound only for clicks get no fragment field; the local view variable is reused for
    // each of them.
    view = finder.findRequiredView(source, R.id.ll_my_notices, "method 'onViewClicked'");
    viewLlMyNotices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_feedback, "method 'onViewClicked'");
    viewLlFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_settingview, "method 'onViewClicked'");
    viewLlSettingview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.measurement_number, "method 'onViewClicked'");
    viewMeasurementNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reading_record, "method 'onViewClicked'");
    viewReadingRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Term_task, "method 'onViewClicked'");
    viewTermTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_number, "method 'onViewClicked'");
    viewShareNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The target fields are nulled first, then each listener is detached before its reference is
   * dropped, so the views no longer hold the fragment. A second call finds target null and throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stu_icon = null;
    target.teacher_name = null;
    target.testschool = null;
    target.CompleteType = null;
    target.Tvmmeasurement = null;
    target.Tvshare = null;

    viewStuIcon.setOnClickListener(null);
    viewStuIcon = null;
    viewLlMyNotices.setOnClickListener(null);
    viewLlMyNotices = null;
    viewLlFeedback.setOnClickListener(null);
    viewLlFeedback = null;
    viewLlSettingview.setOnClickListener(null);
    viewLlSettingview = null;
    viewMeasurementNumber.setOnClickListener(null);
    viewMeasurementNumber = null;
    viewReadingRecord.setOnClickListener(null);
    viewReadingRecord = null;
    viewTermTask.setOnClickListener(null);
    viewTermTask = null;
    viewShareNumber.setOnClickListener(null);
    viewShareNumber = null;

    this.target = null;
  }
}
