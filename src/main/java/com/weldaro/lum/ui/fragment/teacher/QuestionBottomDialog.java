/*
 * Bottom dialog that shows a book's questions in two tabs, objective and subjective, each a
 * QuestionFragment paged by a ViewPager. The dialog takes two thirds of the screen height. Its
 * publish button is held in a static field, so the tab fragments can enable or disable it when
 * their data loads. Tapping publish opens ChangeBottomDialog in publish mode and closes this
 * dialog.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.lum.R;
import com.weldaro.lum.adapter.MyPagerAdapter;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目列表弹窗
 */

public class QuestionBottomDialog extends BaseBottomDialog {
    private LinearLayout fl_root;
    private TabLayout mTabs;
    private ViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    ArrayList<String> channelNames;
    String jwt;
    String bookId;
    /**
     * Static, so QuestionFragment callbacks reach the button of the most recently bound dialog; it
     * is reassigned on each bindView.
     */
    public static TextView book_publish;
    @Override
    public int getLayoutRes() {
        return R.layout.question_bottom_dialog;
    }

    @Override
    public void bindView(View v) {
        jwt = SPUtils.getString(getContext(), "jwt", "");
        bookId = SPUtils.getString(getContext(), "bookId", "");
        mViewPager=v.findViewById(R.id.viewpager);
        fl_root=v.findViewById(R.id.fl_root);
        setDrawerWH();
        mTabs=v.findViewById(R.id.tabs);
        book_publish=v.findViewById(R.id.book_publish);
        book_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publish mode, with no task id and position -1, so the new dialog sends a POST
                // and posts no ChangeTaskEvevt.
                ChangeBottomDialog changeBottomDialog=new ChangeBottomDialog(true,null,-1);
                changeBottomDialog.show(getFragmentManager());
                dismiss();
            }
        });
        initDatas();
    }
    private void setDrawerWH() {
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams para = fl_root.getLayoutParams();
        para.width = width;
        // Integer division runs first: a height of 1000 gives 1000 / 3 = 333, then 333 * 2 = 666.
        para.height = height / 3*2;
        fl_root.setLayoutParams(para);
    }
    private void initDatas() {
        channelNames=new ArrayList<>();
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        channelNames.add("客观题");
        channelNames.add("主观题");
        for (int i = 0; i < 2; i++) {
            QuestionFragment listFragment = createListFragments(channelNames,i);
            fragmentList.add(listFragment);
        }
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), channelNames, fragmentList);
        // A limit of 2 keeps both tab fragments alive, so both start their requests and the second
        // tab is not rebuilt on swipe.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mTabs.setupWithViewPager(mViewPager);
    }
    /**
     * 根据下标创建不同类型的题目页
     */
    private QuestionFragment createListFragments(List<String> channelNames, int index) {
        Bundle bundle = new Bundle();
        // The cast only succeeds because initDatas passes an ArrayList.
        bundle.putStringArrayList(AppConstant.CHANNEL_LIST, (ArrayList<String>) channelNames);
        bundle.putInt(AppConstant.INDEX, index);
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
