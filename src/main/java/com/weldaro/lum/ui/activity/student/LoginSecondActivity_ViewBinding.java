/*
 * Fills and clears LoginSecondActivity's six @BindView fields. The constructor first lets
 * BaseActivity_ViewBinding bind the base class's views, then looks up each id in the source as a
 * required view of the field's type. unbind keeps the target, calls the base unbind and then nulls
 * the same six fields.
 */
package com.weldaro.lum.ui.activity.student;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

public class LoginSecondActivity_ViewBinding<T extends LoginSecondActivity> extends BaseActivity_ViewBinding<T> {
  public LoginSecondActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // The field name string is used in the error that ButterKnife raises when the id is missing or
    // the view has the wrong type.
    target.mLastGradeName = finder.findRequiredViewAsType(source, R.id.last_grade_name, "field 'mLastGradeName'", TextView.class);
    target.mLastSchoolName = finder.findRequiredViewAsType(source, R.id.last_school_name, "field 'mLastSchoolName'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.flLayout = finder.findRequiredViewAsType(source, R.id.fllayout, "field 'flLayout'", FrameLayout.class);
    target.imageview_ball = finder.findRequiredViewAsType(source, R.id.imageview_ball, "field 'imageview_ball'", ImageView.class);
    target.ll_close = finder.findRequiredViewAsType(source, R.id.ll_close, "field 'll_close'", LinearLayout.class);
  }

  @Override public void unbind() {
    // The local copy keeps the fields reachable no matter what super.unbind() does to this.target.
    T target = this.target;
    super.unbind();

    target.mLastGradeName = null;
    target.mLastSchoolName = null;
    target.mRecyclerView = null;
    target.flLayout = null;
    target.imageview_ball = null;
    target.ll_close = null;
  }
}
