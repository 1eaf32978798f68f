/*
 * Feeds a ViewPager with a list of SubjectFragmnet pages and optional tab titles. When
 * setFragments replaces the list, it first removes the old fragments from the FragmentManager and
 * then tells the pager to rebuild, so that getItem supplies the new fragments instead of the
 * manager reattaching the old ones.
 */
package com.weldaro.lum.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.weldaro.lum.ui.activity.SubjectFragmnet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaseFragmentAdapter_sub extends FragmentPagerAdapter {
    List<SubjectFragmnet> fragmentList = new ArrayList<SubjectFragmnet>();
    private List<String> mTitles; // 页卡标题

    public BaseFragmentAdapter_sub(FragmentManager fm, List<SubjectFragmnet> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    public BaseFragmentAdapter_sub(FragmentManager fm, List<SubjectFragmnet> fragments, List<String> mTitles) {
        super(fm);

        this.mTitles = mTitles;
        setFragments(fm, fragments, mTitles);

    }

    /**
     * The removal is committed and executed at once, so the manager holds none of the old
     * fragments when notifyDataSetChanged runs. A null current list, which the two-argument
     * constructor can leave, skips removal.
     */
    public void setFragments(FragmentManager fm,List<SubjectFragmnet> fragments,List<String> mTitles){
        this.mTitles = mTitles;
        if (this.fragmentList != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (SubjectFragmnet f : this.fragmentList) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        this.fragmentList = fragments;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // When the titles list is non-empty, each page position needs a matching title. A null or
        // empty list gives "" for every page.
        return !isNullOrEmpty(mTitles)?mTitles.get(position):"";
    }


    @Override
    public SubjectFragmnet getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {

        return fragmentList.size();
    }


    public static boolean isNullOrEmpty(Collection c) {
        return c == null || c.isEmpty();
    }


}
