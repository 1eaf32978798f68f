/*
 * Binds ten views onto the teacher main activity's fields after the base binding has run: a tab
 * layout, a toolbar, and several text, image and linear layout views. unbind lets the superclass
 * unbind and then sets each of these fields back to null.
 */
package com.weldaro.lum.ui.activity.teacher;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.flyco.tablayout.CommonTabLayout;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

public class TeacherMainActivity_ViewBinding<T extends TeacherMainActivity> extends BaseActivity_ViewBinding<T> {
    public TeacherMainActivity_ViewBinding(T target, Finder finder, Object source) {
        // The superclass binds its own views first. Each lookup below throws if the id is missing
        // from source or the view is not of the given class, and the quoted string names the field
        // in that error.
        super(target, finder, source);

        target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", CommonTabLayout.class);
        target.toolbar = finder.findRequiredViewAsType(source, R.id.search_toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_spinner = finder.findRequiredViewAsType(source, R.id.tv_spinner, "field 'tv_spinner'", TextView.class);
        target.pull_tv_spinner = finder.findRequiredViewAsType(source, R.id.pull_tv_spinner, "field 'pull_tv_spinner'", ImageView.class);
        target.pull_left_tv = finder.findRequiredViewAsType(source, R.id.pull_left_tv, "field 'pull_left_tv'", ImageView.class);
        target.middle_tv = finder.findRequiredViewAsType(source, R.id.middle_tv, "field 'middle_tv'", TextView.class);
        target.left_tv = finder.findRequiredViewAsType(source, R.id.left_tv, "field 'left_tv'", TextView.class);
        target.v_search = finder.findRequiredViewAsType(source, R.id.v_search, "field 'v_search'", LinearLayout.class);
        target.ll_left_tv = finder.findRequiredViewAsType(source, R.id.ll_left_tv, "field 'll_left_tv'", LinearLayout.class);
        target.img_left = finder.findRequiredViewAsType(source, R.id.img_left, "field 'img_left'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind() runs, so the fields below are
        // still nulled through this reference whatever the superclass does to its stored target.
        T target = this.target;

        super.unbind();

        target.mTabLayout = null;
        target.toolbar = null;
        target.tv_spinner = null;
        target.pull_tv_spinner = null;
        target.pull_left_tv = null;
        target.middle_tv = null;
        target.left_tv = null;
        target.v_search = null;
        target.ll_left_tv = null;
        target.img_left = null;
    }
}
