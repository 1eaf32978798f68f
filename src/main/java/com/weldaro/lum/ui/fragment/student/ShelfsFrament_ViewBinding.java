/*
 * Binds the EasyRecyclerView recyclerView and the RefreshLayout smartLayout from source into
 * mRecyclerView and mRefreshLayout; either id missing or of another type fails at construction.
 * unbind nulls both fields and the target, and a second unbind throws IllegalStateException.
 */
package com.weldaro.lum.ui.fragment.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.weldaro.lum.R;

public class ShelfsFrament_ViewBinding<T extends ShelfsFrament> implements Unbinder {
  protected T target;

  public ShelfsFrament_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EasyRecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.smartLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
