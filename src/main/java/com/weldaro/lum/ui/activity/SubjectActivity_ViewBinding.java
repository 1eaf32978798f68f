/*
 * Butter Knife binding that fills SubjectActivity's mViewPager from view_pager and clears it on
 * unbind, after the base class handles its own views.
 */
package com.weldaro.lum.ui.activity;

import android.support.v4.view.ViewPager;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

public class SubjectActivity_ViewBinding<T extends SubjectActivity> extends BaseActivity_ViewBinding<T> {
  public SubjectActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind, which may clear this.target.
    T target = this.target;
    super.unbind();

    target.mViewPager = null;
  }
}
