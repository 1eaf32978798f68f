/*
 * Fills MyScoresActivity's three @BindView fields by view id once the base binding has run, and
 * sets them back to null on unbind.
 */
package com.weldaro.lum.ui.activity.student;

import android.support.design.widget.CollapsingToolbarLayout;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MyScoresActivity_ViewBinding<T extends MyScoresActivity> extends BaseActivity_ViewBinding<T> {
    public MyScoresActivity_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        // The required lookup fails when the id is missing or has the wrong type, and the quoted
        // field name appears in that failure message.
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
                EasyRecyclerView.class);
        target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.score_smartLayout, "field 'mRefreshLayout'",
                RefreshLayout.class);
        target.mCollapsingToolbarLayout = finder.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'",
                CollapsingToolbarLayout.class);
    }

    @Override
    public void unbind() {

        // Taken into a local before super.unbind(), so the fields below are cleared on the same
        // activity whatever the base class does with its own reference.
        T target = this.target;
        super.unbind();

        // Setting these to null stops the activity from keeping views after unbind.
        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.mCollapsingToolbarLayout = null;
    }
}
