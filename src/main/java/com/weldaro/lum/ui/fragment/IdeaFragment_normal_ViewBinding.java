/*
 * Looks up the recycler view and the refresh layout in the given source and stores them on the
 * fragment. unbind clears both fields and drops the target.
 */
package com.weldaro.lum.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class IdeaFragment_normal_ViewBinding<T extends IdeaFragment_normal> implements Unbinder {
  protected T target;

  public IdeaFragment_normal_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRv = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", EasyRecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.smartLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRv = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
