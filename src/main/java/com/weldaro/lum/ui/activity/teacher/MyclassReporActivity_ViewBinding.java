/*
 * Adds the required mLayout container lookup to the base binding of MyclassReporActivity and
 * clears that one field on unbind.
 */
package com.weldaro.lum.ui.activity.teacher;

import android.widget.LinearLayout;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

public class MyclassReporActivity_ViewBinding<T extends MyclassReporActivity> extends BaseActivity_ViewBinding<T> {
    public MyclassReporActivity_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        target.mLayout = finder.findRequiredViewAsType(source, R.id.mLayout, "field 'mLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Saved before super.unbind so the field can still be nulled afterwards.
        T target = this.target;
        super.unbind();

        target.mLayout = null;

    }
}
