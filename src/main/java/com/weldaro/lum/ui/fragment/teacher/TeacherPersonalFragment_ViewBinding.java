/*
 * Connects TeacherPersonalFragment to its layout for ButterKnife. The constructor looks up each
 * required view from the source, assigns the annotated fields and attaches debouncing click
 * listeners that forward to the fragment's handlers. Each view that gets a listener is also kept
 * in a private field, because unbind needs it to remove that listener after the fragment's own
 * fields are cleared. Construction comes first and unbind after; a second unbind throws.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.widget.fallingview.FallingView;

public class TeacherPersonalFragment_ViewBinding<T extends TeacherPersonalFragment> implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener; there is one such field for each of the nine
   * clickable views.
   */
  private View view2131690329;

  private View view2131690328;

  private View view2131690330;

  private View view2131690106;

  private View view2131690078;

  private View view2131690120;

  private View view2131690119;

  private View view2131690069;

  private View view2131690118;

  /**
   * Each required lookup makes the Finder throw when the view is absent, with the quoted
   * description naming the field and method in the message.
   */
  public TeacherPersonalFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used where a view is both a field and a click
    // target, because the plain View is kept for the listener; castView fails when the view's type
    // differs from the field's.
    view = finder.findRequiredView(source, R.id.ll_feedback, "field 'mLlFeedback' and method 'onViewClicked'");
    target.mLlFeedback = finder.castView(view, R.id.ll_feedback, "field 'mLlFeedback'", LinearLayout.class);
    view2131690329 = view;
    // DebouncingOnClickListener ignores further clicks until a posted re-enable runs on the main
    // thread, so a quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; onViewClicked switches on its id to pick the screen.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_notices, "field 'mLlMyNotices' and method 'onViewClicked'");
    target.mLlMyNotices = finder.castView(view, R.id.ll_my_notices, "field 'mLlMyNotices'", LinearLayout.class);
    view2131690328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_settingview, "field 'll_settingview' and method 'onViewClicked'");
    target.ll_settingview = finder.castView(view, R.id.ll_settingview, "field 'll_settingview'", LinearLayout.class);
    view2131690330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are looked up and cast in one step, and get no listener or stored view.
    target.mFallingView = finder.findRequiredViewAsType(source, R.id.falling_view, "field 'mFallingView'", FallingView.class);
    view = finder.findRequiredView(source, R.id.user_icon, "field 'user_icon' and method 'onViewClicked'");
    target.user_icon = finder.castView(view, R.id.user_icon, "field 'user_icon'", ImageView.class);
    view2131690106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.user_name = finder.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.user_school = finder.findRequiredViewAsType(source, R.id.user_school, "field 'user_school'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_bindaccount, "field 'll_bindaccount' and method 'onViewClicked'");
    target.ll_bindaccount = finder.castView(view, R.id.ll_bindaccount, "field 'll_bindaccount'", LinearLayout.class);
    view2131690078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.class_num = finder.findRequiredViewAsType(source, R.id.class_num, "field 'class_num'", TextView.class);
    target.stu_num = finder.findRequiredViewAsType(source, R.id.stu_num, "field 'stu_num'", TextView.class);
    target.task_num = finder.findRequiredViewAsType(source, R.id.task_num, "field 'task_num'", TextView.class);
    target.abl_bg = finder.findRequiredViewAsType(source, R.id.abl_bg, "field 'abl_bg'", AppBarLayout.class);
    view = finder.findRequiredView(source, R.id.tv_class_report, "field 'tv_class_report' and method 'onViewClicked'");
    target.tv_class_report = finder.castView(view, R.id.tv_class_report, "field 'tv_class_report'", TextView.class);
    view2131690120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views have no field in the fragment; only a listener is attached, calling a
    // handler that takes no argument.
    view = finder.findRequiredView(source, R.id.tv_my_classes, "method 'onMTvMyClassesClicked'");
    view2131690119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvMyClassesClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mycollection, "method 'onMTvMyCollectionClicked'");
    view2131690069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvMyCollectionClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_ideadata, "method 'onMTvGrowDataClicked'");
    view2131690118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvGrowDataClicked();
      }
    });
  }

  /**
   * Clears the fragment's fields first, then detaches the listeners from the stored views.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second call, when the stored views are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlFeedback = null;
    target.mLlMyNotices = null;
    target.ll_settingview = null;
    target.mFallingView = null;
    target.user_icon = null;
    target.user_name = null;
    target.user_school = null;
    target.ll_bindaccount = null;
    target.class_num = null;
    target.stu_num = null;
    target.task_num = null;
    target.abl_bg = null;
    target.tv_class_report = null;

    // Removing each listener drops the anonymous listener's reference to target, which it captured
    // as a final parameter.
    view2131690329.setOnClickListener(null);
    view2131690329 = null;
    view2131690328.setOnClickListener(null);
    view2131690328 = null;
    view2131690330.setOnClickListener(null);
    view2131690330 = null;
    view2131690106.setOnClickListener(null);
    view2131690106 = null;
    view2131690078.setOnClickListener(null);
    view2131690078 = null;
    view2131690120.setOnClickListener(null);
    view2131690120 = null;
    view2131690119.setOnClickListener(null);
    view2131690119 = null;
    view2131690069.setOnClickListener(null);
    view2131690069 = null;
    view2131690118.setOnClickListener(null);
    view2131690118 = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
