/*
 * Connects TaskCompleteActivity's annotated fields to the views in its layout and wires the
 * complete button to onViewClicked. The constructor first lets the base binding handle the
 * inherited views, then looks up each view by id. unbind reverses this so the activity no longer
 * references its views.
 */
package com.weldaro.lum.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

public class TaskCompleteActivity_ViewBinding<T extends TaskCompleteActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listener from the same button.
   */
  private View btnCompleteView;

  public TaskCompleteActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // Each required lookup fails with an exception naming the field when the id is missing or has
    // the wrong view type, so the layout must keep these ids and types.
    target.mCurrentScore = finder.findRequiredViewAsType(source, R.id.current_score, "field 'mCurrentScore'", TextView.class);
    target.mQuesRead = finder.findRequiredViewAsType(source, R.id.ques_read, "field 'mQuesRead'", TextView.class);
    target.mQuestionObj = finder.findRequiredViewAsType(source, R.id.question_obj, "field 'mQuestionObj'", TextView.class);
    target.mQuestionSub = finder.findRequiredViewAsType(source, R.id.question_sub, "field 'mQuestionSub'", TextView.class);
    target.complete_task_kind = finder.findRequiredViewAsType(source, R.id.complete_task_kind, "field 'complete_task_kind'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btn_complete' and method 'onViewClicked'");
    target.btn_complete = finder.castView(view, R.id.btn_complete, "field 'btn_complete'", Button.class);
    btnCompleteView = view;
    // The debouncing listener drops a repeat click that arrives before the first has been handled,
    // so one tap starts only one next screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgcorrect = finder.findRequiredViewAsType(source, R.id.img_correct, "field 'imgcorrect'", ImageView.class);
    target.text_heap = finder.findRequiredViewAsType(source, R.id.text_heap2, "field 'text_heap'", TextView.class);
    target.linea_correct = finder.findRequiredViewAsType(source, R.id.linea_correct, "field 'linea_correct'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind so the fields below are still cleared on the right
    // object.
    T target = this.target;

    super.unbind();

    target.mCurrentScore = null;
    target.mQuesRead = null;
    target.mQuestionObj = null;
    target.mQuestionSub = null;
    target.complete_task_kind = null;
    target.btn_complete = null;
    target.imgcorrect = null;
    target.text_heap = null;
    target.linea_correct = null;

    // Removing the listener drops the button's reference back to the activity.
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
