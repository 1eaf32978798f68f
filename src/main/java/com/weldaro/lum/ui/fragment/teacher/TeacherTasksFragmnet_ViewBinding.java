/*
 * Copies the views with ids recyclerView, add_task and smartLayout from the source into the
 * fragment's fields, failing if any is missing or of the wrong type. unbind later clears those
 * fields.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class TeacherTasksFragmnet_ViewBinding<T extends TeacherTasksFragmnet> implements Unbinder {
  protected T target;

  public TeacherTasksFragmnet_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRv = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", EasyRecyclerView.class);
    target.add_task = finder.findRequiredViewAsType(source, R.id.add_task, "field 'add_task'", ImageView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.smartLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.add_task = null;
    target.mRefreshLayout = null;
  }
}
