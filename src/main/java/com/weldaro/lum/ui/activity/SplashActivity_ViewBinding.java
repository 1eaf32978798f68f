/*
 * Butter Knife binding that fills SplashActivity's logo image and update text from the layout by
 * id and nulls both on unbind; a missing id or a wrong view type fails at bind time.
 */
package com.weldaro.lum.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

public class SplashActivity_ViewBinding<T extends SplashActivity> extends BaseActivity_ViewBinding<T> {
  public SplashActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mIvLogo = finder.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.tvUpdate = finder.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind because that call may clear this.target.
    T target = this.target;
    super.unbind();

    target.mIvLogo = null;
    target.tvUpdate = null;
  }
}
