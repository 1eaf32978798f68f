/*
 * Binds the history activity's recycler view by id after the base binding and nulls that field on
 * unbind. If the view is missing or has another type, binding fails and the error names the field.
 */
package com.weldaro.lum.ui.activity;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class ReadHistoryActivity_ViewBinding<T extends ReadHistoryActivity> extends BaseActivity_ViewBinding<T> {
    public ReadHistoryActivity_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);
        target.recyclerView = (EasyRecyclerView) finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
    }

    public void unbind() {
        ReadHistoryActivity readHistoryActivity = (ReadHistoryActivity) this.target;
        super.unbind();
        readHistoryActivity.recyclerView = null;
    }
}
