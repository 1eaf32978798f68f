/*
 * Connects SettingsActivity's fields to views in its layout and routes taps to its onViewClicked.
 * The constructor lets the superclass bind first. It then looks up each id and casts the view to
 * the field's type. For the three tappable views, it also installs a DebouncingOnClickListener
 * that forwards the tapped view. Those views are kept in this object so unbind can detach their
 * listeners, and unbind then leaves the activity's fields null.
 */
package com.weldaro.lum.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> extends BaseActivity_ViewBinding<T>{
  /**
   * These are held only so unbind can remove the listeners installed in the constructor.
   */
  private View clearCacheView;
  private View checkVersionView;
  private View exitView;

  public SettingsActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mClearCacheNum = finder.findRequiredViewAsType(source, R.id.clear_cache_num, "field 'mClearCacheNum'", TextView.class);
    // One lookup serves both the mClearCache field and the click listener; the description string
    // names both for the error raised when the id is missing.
    View view = finder.findRequiredView(source, R.id.clear_cache, "field 'mClearCache' and method 'onViewClicked'");
    target.mClearCache = finder.castView(view, R.id.clear_cache, "field 'mClearCache'", LinearLayout.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mCheckVersionNum is only displayed, so it gets a typed lookup and no listener.
    target.mCheckVersionNum = finder.findRequiredViewAsType(source, R.id.check_version_num, "field 'mCheckVersionNum'", TextView.class);
    view = finder.findRequiredView(source, R.id.check_version, "field 'mCheckVersion' and method 'onViewClicked'");
    target.mCheckVersion = finder.castView(view, R.id.check_version, "field 'mCheckVersion'", LinearLayout.class);
    checkVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exit, "field 'mExit' and method 'onViewClicked'");
    target.mExit = finder.castView(view, R.id.exit, "field 'mExit'", TextView.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local before super.unbind(), so the clears below do not depend on what
    // the superclass leaves in this.target.
    T target = this.target;
    super.unbind();
    target.mClearCacheNum = null;
    target.mClearCache = null;
    target.mCheckVersionNum = null;
    target.mCheckVersion = null;
    target.mExit = null;
    // Removing each listener drops the view's reference to the anonymous listener and, through it,
    // to the activity.
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    checkVersionView.setOnClickListener(null);
    checkVersionView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
