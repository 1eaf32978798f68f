/*
 * Fills the five @BindView fields of TaskMainFragment from a source view and clears them again on
 * unbind. The constructor looks each view up by id through Finder, checking its type, and keeps
 * the target so that unbind can null the same fields; mBanner is not among them.
 */
package com.weldaro.lum.ui.fragment.student;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

public class TaskMainFragment_ViewBinding<T extends TaskMainFragment> implements Unbinder {
  protected T target;

  public TaskMainFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing or
    // the view has another type.
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.imageview = finder.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", LinearLayout.class);
    target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.title_tv = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mTabLayout = null;
    target.imageview = null;
    target.mAppBarLayout = null;
    target.title_tv = null;

    this.target = null;
  }
}
