/*
 * Binds ChannelActivity's grade list and heading text by id after the base binding runs; unbind
 * clears those two fields after the base unbind.
 */
package com.weldaro.lum.ui.activity.teacher;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

public class ChannelActivity_ViewBinding<T extends ChannelActivity> extends BaseActivity_ViewBinding<T> {
    public ChannelActivity_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        target.channel_more_rv = finder.findRequiredViewAsType(source, R.id.channel_more_rv, "field 'channel_more_rv'", ListView.class);
        target.channel_sort_title = finder.findRequiredViewAsType(source, R.id.channel_sort_title, "field 'channel_sort_title'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is saved locally before super.unbind, so both fields can still be nulled.
        T target = this.target;
        super.unbind();

        target.channel_more_rv = null;
        target.channel_sort_title = null;

    }
}
