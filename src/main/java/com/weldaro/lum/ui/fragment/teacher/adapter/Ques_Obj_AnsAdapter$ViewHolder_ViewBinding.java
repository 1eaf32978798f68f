/*
 * Looks up every view of one objective-question row and stores each in the matching ViewHolder
 * field, then sets the same fields back to null on unbind. The constructor runs all lookups
 * against the given source through the Finder, whose required lookups fail when an id is absent
 * from the layout. The four option marker views are fetched as plain View, and the rest are
 * fetched as TextView or LinearLayout. The target reference is the only state, and it shows
 * whether the bindings are still live.
 */
package com.weldaro.lum.ui.fragment.teacher.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

public class Ques_Obj_AnsAdapter$ViewHolder_ViewBinding<T extends Ques_Obj_AnsAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields the constructor filled; unbind sets it to null, so a non-null value means
   * the bindings are still in place.
   */
  protected T target;

  public Ques_Obj_AnsAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mQuestionNum = finder.findRequiredViewAsType(source, R.id.question_num, "field 'mQuestionNum'", TextView.class);
    target.mQuestionTv = finder.findRequiredViewAsType(source, R.id.question_tv, "field 'mQuestionTv'", TextView.class);
    target.mBtnListLayout = finder.findRequiredViewAsType(source, R.id.btnListLayout, "field 'mBtnListLayout'", LinearLayout.class);
    target.answerALin = finder.findRequiredViewAsType(source, R.id.answerA_lin, "field 'answerALin'", LinearLayout.class);
    target.answerBLin = finder.findRequiredViewAsType(source, R.id.answerB_lin, "field 'answerBLin'", LinearLayout.class);
    target.answerCLin = finder.findRequiredViewAsType(source, R.id.answerC_lin, "field 'answerCLin'", LinearLayout.class);
    target.answerDLin = finder.findRequiredViewAsType(source, R.id.answerD_lin, "field 'answerDLin'", LinearLayout.class);
    // The marker view of each option is looked up untyped because the adapter only swaps its
    // background.
    target.answerAVi = finder.findRequiredView(source, R.id.answerA_vi, "field 'answerAVi'");
    target.answerA = finder.findRequiredViewAsType(source, R.id.answerA, "field 'answerA'", TextView.class);
    target.tvA = finder.findRequiredViewAsType(source, R.id.tv_A, "field 'tvA'", TextView.class);
    target.answerBVi = finder.findRequiredView(source, R.id.answerB_vi, "field 'answerBVi'");
    target.answerB = finder.findRequiredViewAsType(source, R.id.answerB, "field 'answerB'", TextView.class);
    target.tvB = finder.findRequiredViewAsType(source, R.id.tv_B, "field 'tvB'", TextView.class);
    target.answerCVi = finder.findRequiredView(source, R.id.answerC_vi, "field 'answerCVi'");
    target.answerC = finder.findRequiredViewAsType(source, R.id.answerC, "field 'answerC'", TextView.class);
    target.tvC = finder.findRequiredViewAsType(source, R.id.tv_C, "field 'tvC'", TextView.class);
    target.answerDVi = finder.findRequiredView(source, R.id.answerD_vi, "field 'answerDVi'");
    target.answerD = finder.findRequiredViewAsType(source, R.id.answerD, "field 'answerD'", TextView.class);
    target.tvD = finder.findRequiredViewAsType(source, R.id.tv_D, "field 'tvD'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQuestionNum = null;
    target.mQuestionTv = null;
    target.mBtnListLayout = null;
    target.answerALin = null;
    target.answerBLin = null;
    target.answerCLin = null;
    target.answerDLin = null;
    target.answerAVi = null;
    target.answerA = null;
    target.tvA = null;
    target.answerBVi = null;
    target.answerB = null;
    target.tvB = null;
    target.answerCVi = null;
    target.answerC = null;
    target.tvC = null;
    target.answerDVi = null;
    target.answerD = null;
    target.tvD = null;

    // Dropping the holder last lets the check above catch any repeated call.
    this.target = null;
  }
}
