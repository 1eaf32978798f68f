/*
 * Butter Knife binding for BookDetailActivity. After the base binding runs, the constructor fills
 * seventeen view fields of the activity. Four of those views (collect, ques_read, question_obj,
 * question_sub) get click listeners that all call the same onViewClicked. Those four views are
 * also kept in private fields, so unbind can detach their listeners after nulling the activity's
 * fields.
 */
package com.weldaro.lum.ui.activity;

import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;
import com.weldaro.lum.idea_zone.widget.ExpandableTextView;
import com.weldaro.lum.widget.DownloadProgressButton;

public class BookDetailActivity_ViewBinding<T extends BookDetailActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Each of these four fields keeps one clickable view from the constructor, so unbind can clear
   * its listener and then drop the reference.
   */
  private View view2131689695;

  private View view2131689692;

  private View view2131689693;

  private View view2131689694;

  /**
   * target is final so the anonymous listeners below can capture it; they call back into the
   * activity for as long as they stay attached.
   */
  public BookDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // Every lookup here is required: a missing id makes binding fail immediately instead of
    // leaving a null field.
    target.mTvBookdetail = finder.findRequiredViewAsType(source, R.id.tv_bookdetail, "field 'mTvBookdetail'", TextView.class);
    target.book_tag_tv = finder.findRequiredViewAsType(source, R.id.book_tag_tv, "field 'book_tag_tv'", TextView.class);
    target.mBookIcon = finder.findRequiredViewAsType(source, R.id.book_icon, "field 'mBookIcon'", ImageView.class);
    target.mBookName = finder.findRequiredViewAsType(source, R.id.book_name, "field 'mBookName'", TextView.class);
    target.mBookAuthor = finder.findRequiredViewAsType(source, R.id.book_author, "field 'mBookAuthor'", TextView.class);
    target.mBookPublish = finder.findRequiredViewAsType(source, R.id.book_publish, "field 'mBookPublish'", TextView.class);
    target.mHasShadowLl = finder.findRequiredViewAsType(source, R.id.has_shadow_ll, "field 'mHasShadowLl'", LinearLayout.class);
    target.mStretchy = finder.findRequiredViewAsType(source, R.id.stretchy, "field 'mStretchy'", ExpandableTextView.class);
    target.mLlFace = finder.findRequiredViewAsType(source, R.id.ll_face, "field 'mLlFace'", FrameLayout.class);
    target.mIntro = finder.findRequiredViewAsType(source, R.id.intro, "field 'mIntro'", TextView.class);
    // Clickable views are found as plain Views and then cast, because the same View is needed both
    // for the typed field and for attaching the listener. The description string names both uses
    // for the error message.
    View view = finder.findRequiredView(source, R.id.collect, "field 'mCollect' and method 'onViewClicked'");
    target.mCollect = finder.castView(view, R.id.collect, "field 'mCollect'", TextView.class);
    view2131689695 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick runs. All four
    // listeners pass the clicked view on, so onViewClicked has to tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ques_read, "field 'mQuesRead' and method 'onViewClicked'");
    target.mQuesRead = finder.castView(view, R.id.ques_read, "field 'mQuesRead'", Button.class);
    view2131689692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.question_obj, "field 'mQuestionObj' and method 'onViewClicked'");
    target.mQuestionObj = finder.castView(view, R.id.question_obj, "field 'mQuestionObj'", Button.class);
    view2131689693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.question_sub, "field 'mQuestionSub' and method 'onViewClicked'");
    target.mQuestionSub = finder.castView(view, R.id.question_sub, "field 'mQuestionSub'", Button.class);
    view2131689694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The download button is bound to the id btn_startread and gets no listener here.
    target.mBtnDownload = finder.findRequiredViewAsType(source, R.id.btn_startread, "field 'mBtnDownload'", DownloadProgressButton.class);
    target.ll_ques_mannager = finder.findRequiredViewAsType(source, R.id.ll_ques_mannager, "field 'll_ques_mannager'", LinearLayout.class);
    target.mCollapsingToolbarLayout = finder.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    // Clearing these fields lets the activity drop its view references once unbound.
    target.mTvBookdetail = null;
    target.book_tag_tv = null;
    target.mBookIcon = null;
    target.mBookName = null;
    target.mBookAuthor = null;
    target.mBookPublish = null;
    target.mHasShadowLl = null;
    target.mStretchy = null;
    target.mLlFace = null;
    target.mIntro = null;
    target.mCollect = null;
    target.mQuesRead = null;
    target.mQuestionObj = null;
    target.mQuestionSub = null;
    target.mBtnDownload = null;
    target.ll_ques_mannager = null;
    target.mCollapsingToolbarLayout = null;

    // Each saved view has its listener removed, so it no longer holds the anonymous listener and,
    // through it, the activity; then the reference is dropped.
    view2131689695.setOnClickListener(null);
    view2131689695 = null;
    view2131689692.setOnClickListener(null);
    view2131689692 = null;
    view2131689693.setOnClickListener(null);
    view2131689693 = null;
    view2131689694.setOnClickListener(null);
    view2131689694 = null;
  }
}
