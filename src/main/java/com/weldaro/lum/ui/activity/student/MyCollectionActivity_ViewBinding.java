/*
 * Binds MyCollectionActivity's EasyRecyclerView and RefreshLayout after the base class's views are
 * bound, and nulls both after the base unbind. Each lookup is a required view of the field's type,
 * so a missing id or a wrong type fails at bind time.
 */
package com.weldaro.lum.ui.activity.student;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MyCollectionActivity_ViewBinding<T extends MyCollectionActivity> extends BaseActivity_ViewBinding<T> {
  public MyCollectionActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EasyRecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.score_smartLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override public void unbind() {
    // Holding target locally lets the two fields be cleared after super.unbind().
    T target = this.target;
    super.unbind();

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
