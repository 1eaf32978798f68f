/*
 * Fills the activity's seven bound view fields from the layout after the base class's binding
 * runs, and clears them again on unbind.
 */
package com.weldaro.lum.ui.activity.student;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity_ViewBinding;

import org.sltpaya.tablayout.TabLayoutBuilder;

public class StudentMainActivity_ViewBinding<T extends StudentMainActivity> extends BaseActivity_ViewBinding<T> {
  public StudentMainActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // findRequiredViewAsType fails when the id is absent or its view has another type; the quoted
    // field name is what appears in that error.
    target.mTabLayout1 = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout1'", TabLayoutBuilder.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.search_toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_spinner = finder.findRequiredViewAsType(source, R.id.tv_spinner, "field 'tv_spinner'", TextView.class);
    target.middle_tv = finder.findRequiredViewAsType(source, R.id.middle_tv, "field 'middle_tv'", TextView.class);
    target.left_tv = finder.findRequiredViewAsType(source, R.id.left_tv, "field 'left_tv'", TextView.class);
    target.v_search = finder.findRequiredViewAsType(source, R.id.v_search, "field 'v_search'", LinearLayout.class);
    target.img_left = finder.findRequiredViewAsType(source, R.id.img_left, "field 'img_left'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    // The base class is unbound first, and then these seven fields are set to null so the activity
    // no longer holds its views.
    super.unbind();

    target.mTabLayout1 = null;
    target.toolbar = null;
    target.tv_spinner = null;
    target.middle_tv = null;
    target.left_tv = null;
    target.v_search = null;
    target.img_left = null;
  }
}
