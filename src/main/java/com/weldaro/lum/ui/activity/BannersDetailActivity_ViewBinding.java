/*
 * Butter Knife binding for BannersDetailActivity. The constructor lets the base binding run first,
 * then looks up seven views in the source and stores them in the activity's fields. unbind undoes
 * this by nulling the same fields. The instance returned by the binder is the one on which unbind
 * is later called.
 */
package com.weldaro.lum.ui.activity;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

import me.grantland.widget.AutofitTextView;

public class BannersDetailActivity_ViewBinding<T extends BannersDetailActivity> extends BaseActivity_ViewBinding<T> {
  public BannersDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Each lookup is required, so a layout lacking any of these ids fails at bind time instead of
    // leaving a null field.
    target.mLayout = finder.findRequiredViewAsType(source, R.id.mLayout, "field 'mLayout'", LinearLayout.class);
    target.banner_title_tv = finder.findRequiredViewAsType(source, R.id.banner_title_tv, "field 'banner_title_tv'", AutofitTextView.class);
    target.banner_toolbar = finder.findRequiredViewAsType(source, R.id.banner_toolbar, "field 'banner_toolbar'", Toolbar.class);
    target.banner_do_left = finder.findRequiredViewAsType(source, R.id.banner_do_left, "field 'banner_do_left'", LinearLayout.class);
    target.banner_do_left2 = finder.findRequiredViewAsType(source, R.id.banner_do_left2, "field 'banner_do_left2'", LinearLayout.class);
    // The field rightBtn is filled from the id banner_do_right; the field name and the id differ.
    target.rightBtn = finder.findRequiredViewAsType(source, R.id.banner_do_right, "field 'rightBtn'", LinearLayout.class);
    target.banner_tv_back2 = finder.findRequiredViewAsType(source, R.id.banner_tv_back2, "field 'banner_tv_back2'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mLayout = null;
    target.banner_title_tv = null;
    target.banner_toolbar = null;
    target.banner_do_left = null;
    target.banner_do_left2 = null;
    target.rightBtn = null;
    target.banner_tv_back2 = null;
  }
}
