/*
 * Binds the activity's recycler view and refresh layout by id after the base class binding, and
 * clears both fields on unbind so the activity keeps no view references afterwards.
 */
package com.weldaro.lum.ui.activity;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class Personal_ideaZoneActivity_ViewBinding<T extends Personal_ideaZoneActivity> extends BaseActivity_ViewBinding<T> {
    public Personal_ideaZoneActivity_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);
        // Butter Knife's findRequiredViewAsType fails when the id is absent or has another type,
        // and the quoted string names the field in that error.
        target.mRv = (EasyRecyclerView) finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRv'", EasyRecyclerView.class);
        target.mRefreshLayout = (RefreshLayout) finder.findRequiredViewAsType(source, R.id.smartLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    }

    public void unbind() {
        Personal_ideaZoneActivity personal_ideaZoneActivity = (Personal_ideaZoneActivity) this.target;
        super.unbind();
        personal_ideaZoneActivity.mRv = null;
        personal_ideaZoneActivity.mRefreshLayout = null;
    }
}
