/*
 * Butter Knife binding for ShelfMainFragment. The constructor finds the tab layout, the txt_migu
 * text view and the view pager in source and assigns them to the target's fields, failing if any
 * is missing or has the wrong type. Clicks on the text view reach onclik through a debouncing
 * listener. unbind clears those fields and the listener, and a second call throws.
 */
package com.weldaro.lum.ui.fragment.student;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.weldaro.lum.R;

public class ShelfMainFragment_ViewBinding<T extends ShelfMainFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set in the constructor.
   */
  private View view2131690079;

  public ShelfMainFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTabs = finder.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.txt_migu, "field 'txtmigu' and method 'onclik'");
    target.txtmigu = finder.castView(view, R.id.txt_migu, "field 'txtmigu'", TextView.class);
    view2131690079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabs = null;
    target.txtmigu = null;
    target.mViewPager = null;

    view2131690079.setOnClickListener(null);
    view2131690079 = null;

    this.target = null;
  }
}
