/*
 * Binds recyclerView as EasyRecyclerView, smartLayout as RefreshLayout and add_task as ImageView
 * into mRecyclerView, mRefreshLayout and addtask. Any id missing or of another type fails at
 * construction. unbind nulls the three fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.weldaro.lum.R;

public class TeacherShelfsFrament_ViewBinding<T extends TeacherShelfsFrament> implements Unbinder {
  protected T target;

  public TeacherShelfsFrament_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EasyRecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.smartLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.addtask = finder.findRequiredViewAsType(source, R.id.add_task, "field 'addtask'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.addtask = null;

    this.target = null;
  }
}
