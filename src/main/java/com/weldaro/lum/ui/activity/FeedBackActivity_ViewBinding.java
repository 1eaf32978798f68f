/*
 * Butter Knife binding for FeedBackActivity. The constructor looks up each view the activity
 * declares, casts it to its type, stores it in the target's fields and wires the btnMuilt view to
 * onViewClicked. unbind clears those fields and the click listener so the views are no longer
 * held. The superclass handles the shared base views before either step here.
 */
package com.weldaro.lum.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;
import com.weldaro.lum.widget.ScrollEditText;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Keeps the btnMuilt view so that unbind can remove its click listener after the target's field
   * has been cleared.
   */
  private View view2131689768;

  public FeedBackActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.feed_id = finder.findRequiredViewAsType(source, R.id.feed_id, "field 'feed_id'", TextView.class);
    target.mEditFeedBack = finder.findRequiredViewAsType(source, R.id.edit_feed_back, "field 'mEditFeedBack'", ScrollEditText.class);
    // findRequiredView throws an exception naming the field and the method when the id is absent
    // from the layout, so a layout change breaks binding at once.
    view = finder.findRequiredView(source, R.id.btnMuilt, "field 'mBtnMuilt' and method 'onViewClicked'");
    target.mBtnMuilt = finder.castView(view, R.id.btnMuilt, "field 'mBtnMuilt'", Button.class);
    view2131689768 = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous one is still being
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mGridView = finder.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    target.mEditPhone = finder.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    target.mSubmitFeedbackBtn = finder.findRequiredViewAsType(source, R.id.submit_feedback_btn, "field 'mSubmitFeedbackBtn'", Button.class);
  }

  @Override
  public void unbind() {
    // Read into a local first because super.unbind may clear this.target.
    T target = this.target;
    super.unbind();

    target.feed_id = null;
    target.mEditFeedBack = null;
    target.mBtnMuilt = null;
    target.mGridView = null;
    target.mEditPhone = null;
    target.mSubmitFeedbackBtn = null;

    view2131689768.setOnClickListener(null);
    view2131689768 = null;
  }
}
