/*
 * Builds one TeacherShelfsFrament page per tag, giving each page the whole tag list and its own
 * position, and uses the tag titles as page titles.
 */
package com.weldaro.lum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldaro.lum.bean.SeverTagsBean;
import com.weldaro.lum.ui.fragment.teacher.TeacherShelfsFrament;

import java.util.List;

public class MyPagerAdapter1 extends FragmentPagerAdapter {
    List<SeverTagsBean.TagsBean> tagsBeen;
    public MyPagerAdapter1(FragmentManager fm, List<SeverTagsBean.TagsBean> tagsBeen) {
        super(fm);
        this.tagsBeen = tagsBeen;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // each page's instance is created once.
        return TeacherShelfsFrament.newInstance(tagsBeen, position);
    }

    @Override
    public int getCount() {
        return tagsBeen.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tagsBeen.get(position).title;
    }
}
