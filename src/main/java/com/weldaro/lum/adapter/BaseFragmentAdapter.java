package com.weldaro.lum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Pager adapter over a replaceable list of fragments, with optional tab titles matched to pages by
 * index.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> mTitles;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> mTitles) {
        super(fm);
        setFragments(fm, fragments, mTitles);
    }

    /**
     * Removes the fragments held so far from the FragmentManager before taking the new list, so
     * old pages are not attached again.
     */
    public void setFragments(FragmentManager fm, List<Fragment> fragments, List<String> mTitles) {
        this.mTitles = mTitles;
        // On the first call, from the constructor, there is no old list yet, so nothing is
        // removed.
        if (this.fragmentList != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragmentList) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            // The removals run now, before notifyDataSetChanged, so the pager does not find the
            // old fragments still attached when it asks for the new ones.
            fm.executePendingTransactions();
        }
        this.fragmentList = fragments;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With null or empty titles every page gets "". A non-empty list needs one entry per page.
        return mTitles != null && !mTitles.isEmpty() ? mTitles.get(position) : "";
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
