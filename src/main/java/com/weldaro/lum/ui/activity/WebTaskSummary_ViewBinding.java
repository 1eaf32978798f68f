/*
 * Binds WebTaskSummary's mLayout field to its LinearLayout after the base binding runs, and clears
 * that field again after the base unbind.
 */
package com.weldaro.lum.ui.activity;

import android.widget.LinearLayout;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

public class WebTaskSummary_ViewBinding<T extends WebTaskSummary> extends BaseActivity_ViewBinding<T> {
  public WebTaskSummary_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Fails with an error naming mLayout if the layout has no LinearLayout with this id.
    target.mLayout = finder.findRequiredViewAsType(source, R.id.mLayout, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mLayout = null;
  }
}
