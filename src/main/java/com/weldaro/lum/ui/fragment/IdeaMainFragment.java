/*
 * Hosts a view pager whose pages come from mFragments, which initView fills once with a single
 * IdeaFragment_normal. MyPagerAdapter reads the page count and each page from mFragments, and each
 * title from mTitles by position.
 */
package com.weldaro.lum.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.utils.SPUtils;

import java.util.ArrayList;

public class IdeaMainFragment extends BaseLazyFragment {
    /**
     * Titles are looked up by page position, so every page index must be below the length of this
     * array. The single page gets 精选.
     */
    private String[] mTitles = {"精选", "频道"};
    String jwt;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private IdeaFragment_normal ideaFragment;


    @Override
    protected int setLayoutId() {
        return R.layout.fra_main_idea;
    }


    @Override
    protected void initView() {
        jwt = SPUtils.getString(getContext(), "jwt", "");

        initFragments();
    }

    private void initFragments() {

        ideaFragment = new IdeaFragment_normal();
        mFragments.add(ideaFragment);

        // The child fragment manager is used so the pages belong to this fragment rather than to
        // the activity.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mViewPager.setCurrentItem(1);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @BindView(R.id.view_pager)
    ViewPager mViewPager;


}
