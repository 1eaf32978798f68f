/*
 * Fills SubjectFragmnet's view fields with views found by id in the given source and attaches
 * click listeners to two of them. The do_left and voice_sub_ans views both forward clicks to the
 * fragment's onViewClicked, which receives the clicked view. unbind nulls every field and removes
 * both listeners, and the binding can be cleared only once. The constructor must run before
 * unbind, because unbind reads the two saved views.
 */
package com.weldaro.lum.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SubjectFragmnet_ViewBinding<T extends SubjectFragmnet> implements Unbinder {
  /**
   * Holds the fragment until unbind; a null here marks the binding as already cleared.
   */
  protected T target;

  /**
   * Keeps the do_left view so unbind can remove its click listener after the fragment's field has
   * been nulled.
   */
  private View view2131689673;

  /**
   * Keeps the voice_sub_ans view for the same listener removal in unbind.
   */
  private View view2131690082;

  /**
   * Every lookup is required: each description string names the field, and the lookup fails
   * instead of leaving that field null.
   */
  public SubjectFragmnet_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mIvLeft = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    // These views need both a field and a listener, so the view is looked up first, then cast for
    // the field and kept for unbind.
    view = finder.findRequiredView(source, R.id.do_left, "field 'mDoLeft' and method 'onViewClicked'");
    target.mDoLeft = finder.castView(view, R.id.do_left, "field 'mDoLeft'", LinearLayout.class);
    view2131689673 = view;
    // A debouncing listener drops a click that follows another before re-enabling, so a quick
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onViewClicked can tell do_left and voice_sub_ans apart
        // by their ids.
        target.onViewClicked(p0);
      }
    });
    target.mTitleTv = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mIvRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.sub_allcomplete = finder.findRequiredViewAsType(source, R.id.sub_allcomplete, "field 'sub_allcomplete'", TextView.class);
    target.mDoRight = finder.findRequiredViewAsType(source, R.id.do_right, "field 'mDoRight'", LinearLayout.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tv_question = finder.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", TextView.class);
    target.tv_bookname = finder.findRequiredViewAsType(source, R.id.tv_bookname, "field 'tv_bookname'", TextView.class);
    target.tv_ques_icon = finder.findRequiredViewAsType(source, R.id.tv_ques_icon, "field 'tv_ques_icon'", LinearLayout.class);
    target.ll_root = finder.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.tv_tag = finder.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    // Same pattern as do_left: this view needs a field, a listener and a saved reference for
    // unbind.
    view = finder.findRequiredView(source, R.id.voice_sub_ans, "field 'voice_sub_ans' and method 'onViewClicked'");
    target.voice_sub_ans = finder.castView(view, R.id.voice_sub_ans, "field 'voice_sub_ans'", LinearLayout.class);
    view2131690082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_change_record = finder.findRequiredViewAsType(source, R.id.tv_change_record, "field 'tv_change_record'", TextView.class);
    target.mSubjectiveHeadIv = finder.findRequiredViewAsType(source, R.id.subjective_head_iv, "field 'mSubjectiveHeadIv'", CircleImageView.class);
    target.mSubjectiveSoundName = finder.findRequiredViewAsType(source, R.id.subjective_sound_name, "field 'mSubjectiveSoundName'", TextView.class);
    target.mSubjectiveSoundIv = finder.findRequiredViewAsType(source, R.id.subjective_sound_iv, "field 'mSubjectiveSoundIv'", ImageView.class);
    target.mSubjectiveSoundTime = finder.findRequiredViewAsType(source, R.id.subjective_sound_time, "field 'mSubjectiveSoundTime'", TextView.class);
    target.voice_date_tv = finder.findRequiredViewAsType(source, R.id.voice_date_tv, "field 'voice_date_tv'", TextView.class);
    target.photo_sub_ans = finder.findRequiredViewAsType(source, R.id.photo_sub_ans, "field 'photo_sub_ans'", LinearLayout.class);
    target.rl_photoans_changeiv = finder.findRequiredViewAsType(source, R.id.rl_photoans_changeiv, "field 'rl_photoans_changeiv'", RelativeLayout.class);
    target.changeiv = finder.findRequiredViewAsType(source, R.id.changeiv, "field 'changeiv'", ImageView.class);
    target.photoans = finder.findRequiredViewAsType(source, R.id.photoans, "field 'photoans'", ImageView.class);
    target.desc_changeiv = finder.findRequiredViewAsType(source, R.id.desc_changeiv, "field 'desc_changeiv'", ImageView.class);
    target.rl_desans_changetv = finder.findRequiredViewAsType(source, R.id.rl_desans_changetv, "field 'rl_desans_changetv'", RelativeLayout.class);
    target.add_desc_tv = finder.findRequiredViewAsType(source, R.id.add_desc_tv, "field 'add_desc_tv'", TextView.class);
    target.desans = finder.findRequiredViewAsType(source, R.id.desans, "field 'desans'", TextView.class);
    target.send2idea_ll = finder.findRequiredViewAsType(source, R.id.send2idea_ll, "field 'send2idea_ll'", LinearLayout.class);
    target.first_op_ll = finder.findRequiredViewAsType(source, R.id.first_op_ll, "field 'first_op_ll'", LinearLayout.class);
    target.tv_photo_record = finder.findRequiredViewAsType(source, R.id.tv_photo_record, "field 'tv_photo_record'", TextView.class);
    target.iv_photo_record = finder.findRequiredViewAsType(source, R.id.iv_photo_record, "field 'iv_photo_record'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call set target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLeft = null;
    target.mDoLeft = null;
    target.mTitleTv = null;
    target.mIvRight = null;
    target.sub_allcomplete = null;
    target.mDoRight = null;
    target.mToolbar = null;
    target.tv_question = null;
    target.tv_bookname = null;
    target.tv_ques_icon = null;
    target.ll_root = null;
    target.tv_tag = null;
    target.voice_sub_ans = null;
    target.tv_change_record = null;
    target.mSubjectiveHeadIv = null;
    target.mSubjectiveSoundName = null;
    target.mSubjectiveSoundIv = null;
    target.mSubjectiveSoundTime = null;
    target.voice_date_tv = null;
    target.photo_sub_ans = null;
    target.rl_photoans_changeiv = null;
    target.changeiv = null;
    target.photoans = null;
    target.desc_changeiv = null;
    target.rl_desans_changetv = null;
    target.add_desc_tv = null;
    target.desans = null;
    target.send2idea_ll = null;
    target.first_op_ll = null;
    target.tv_photo_record = null;
    target.iv_photo_record = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbinding.
    view2131689673.setOnClickListener(null);
    view2131689673 = null;
    view2131690082.setOnClickListener(null);
    view2131690082 = null;

    // Clearing target last lets the guard above catch any later unbind.
    this.target = null;
  }
}
