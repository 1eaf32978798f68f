/*
 * Fills and clears the four layout-bound fields of BindingActivity on top of the base activity
 * binding. The constructor looks up each view by id after the base constructor has run, and unbind
 * nulls the same four fields after the base unbind.
 */
package com.weldaro.lum.ui.activity.teacher;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

import me.grantland.widget.AutofitTextView;

public class BindingActivity_ViewBinding<T extends BindingActivity> extends BaseActivity_ViewBinding<T> {
    public BindingActivity_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        // findRequiredViewAsType fails if the id is absent or the view is of another type; the
        // quoted text names the field for that failure message.
        target.mLayout = finder.findRequiredViewAsType(source, R.id.mLayout, "field 'mLayout'", LinearLayout.class);
        target.banner_title_tv = finder.findRequiredViewAsType(source, R.id.banner_title_tv, "field 'banner_title_tv'", AutofitTextView.class);
        target.banner_toolbar = finder.findRequiredViewAsType(source, R.id.banner_toolbar, "field 'banner_toolbar'", Toolbar.class);
        target.banner_do_left = finder.findRequiredViewAsType(source, R.id.banner_do_left, "field 'banner_do_left'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Kept in a local before super.unbind, so the fields can still be cleared even if the base
        // unbind drops its target reference.
        T target = this.target;
        super.unbind();

        target.mLayout = null;
        target.banner_title_tv = null;
        target.banner_toolbar = null;
        target.banner_do_left = null;

    }
}
