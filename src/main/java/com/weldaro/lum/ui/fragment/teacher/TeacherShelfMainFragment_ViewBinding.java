/*
 * Binds the TabLayout tabs and the ViewPager view_pager from source into mTabs and mViewPager; a
 * missing or wrongly typed view fails at construction. unbind nulls both and the target, and a
 * second unbind throws IllegalStateException.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

public class TeacherShelfMainFragment_ViewBinding<T extends TeacherShelfMainFragment> implements Unbinder {
  protected T target;

  public TeacherShelfMainFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTabs = finder.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabs = null;
    target.mViewPager = null;

    this.target = null;
  }
}
