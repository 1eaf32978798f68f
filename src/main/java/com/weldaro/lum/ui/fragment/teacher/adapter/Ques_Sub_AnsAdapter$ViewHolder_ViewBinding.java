/*
 * Looks up the six views of one subjective-question row and stores them in the matching ViewHolder
 * fields. These include the tappable icon layout and the image it toggles. Unbind sets every one
 * of those fields back to null.
 */
package com.weldaro.lum.ui.fragment.teacher.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

public class Ques_Sub_AnsAdapter$ViewHolder_ViewBinding<T extends Ques_Sub_AnsAdapter.ViewHolder> implements Unbinder {
  /**
   * Set to null by unbind, so null means the fields were already released.
   */
  protected T target;

  public Ques_Sub_AnsAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mQuestionNum = finder.findRequiredViewAsType(source, R.id.question_num, "field 'mQuestionNum'", TextView.class);
    target.mQuestionTv = finder.findRequiredViewAsType(source, R.id.question_tv, "field 'mQuestionTv'", TextView.class);
    target.mBtnListLayout = finder.findRequiredViewAsType(source, R.id.btnListLayout, "field 'mBtnListLayout'", LinearLayout.class);
    target.tv_bookname = finder.findRequiredViewAsType(source, R.id.tv_bookname, "field 'tv_bookname'", TextView.class);
    target.ll_ques_icon = finder.findRequiredViewAsType(source, R.id.ll_ques_icon, "field 'll_ques_icon'", LinearLayout.class);
    target.iv_ques = finder.findRequiredViewAsType(source, R.id.iv_ques, "field 'iv_ques'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQuestionNum = null;
    target.mQuestionTv = null;
    target.mBtnListLayout = null;
    target.tv_bookname = null;
    target.ll_ques_icon = null;
    target.iv_ques = null;

    this.target = null;
  }
}
