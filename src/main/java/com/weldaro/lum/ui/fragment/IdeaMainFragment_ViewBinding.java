/*
 * Butter Knife binding that sets IdeaMainFragment's mViewPager from the view in source; on unbind
 * it clears the field and drops its own target reference.
 */
package com.weldaro.lum.ui.fragment;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

public class IdeaMainFragment_ViewBinding<T extends IdeaMainFragment> implements Unbinder {
  protected T target;

  public IdeaMainFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;

    this.target = null;
  }
}
