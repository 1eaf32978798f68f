/*
 * Binds the student task fragment's recycler view and refresh layout from the inflated view by id.
 * unbind() clears both fields and the target.
 */
package com.weldaro.lum.ui.fragment.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 学生任务
 */
public class TasksFragmnet_ViewBinding<T extends TasksFragmnet> implements Unbinder {
  protected T target;

  public TasksFragmnet_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRv = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", EasyRecyclerView.class);
	target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.smartLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding instance can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRv = null;
	target.mRefreshLayout = null;
    this.target = null;
  }
}
