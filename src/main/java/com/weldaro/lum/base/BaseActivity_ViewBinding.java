/*
 * Fills the six title-bar fields of BaseActivity on construction and nulls them again in unbind.
 * It keeps the target between the two calls so unbind knows which object to clear.
 */
package com.weldaro.lum.base;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  public BaseActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes the finder throw
    // with the field name in the message.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDoLeft = finder.findRequiredViewAsType(source, R.id.do_left, "field 'mDoLeft'", LinearLayout.class);
    target.mIvLeft = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.tv_back1 = finder.findRequiredViewAsType(source, R.id.tv_back1, "field 'tv_back1'", TextView.class);
    target.mDoRight = finder.findRequiredViewAsType(source, R.id.do_right, "field 'mDoRight'", LinearLayout.class);
    target.mTitleTv = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mDoLeft = null;
    target.mIvLeft = null;
    target.tv_back1 = null;
    target.mDoRight = null;
    target.mTitleTv = null;

    // Dropping the reference releases the activity and marks this binding as used.
    this.target = null;
  }
}
