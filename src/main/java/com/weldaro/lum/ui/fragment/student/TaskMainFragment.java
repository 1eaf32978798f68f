/*
 * Hosts the student task screen: a collapsing app bar with a server-fed image banner above a
 * two-tab ViewPager of TasksFragmnet lists. initView reads the stored jwt, sizes the banner
 * container, builds both tab fragments, wires the app-bar title toggle and then requests banner
 * data; the request sends that jwt, so it must be read first. The banner response becomes a URL
 * list plus a header view that is added into the imageview container, and tapping a banner with a
 * non-empty link opens BannersDetailActivity with that link.
 */
package com.weldaro.lum.ui.fragment.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldaro.lum.R;
import com.weldaro.lum.adapter.MyPagerAdapter;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerNewsBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.ui.activity.BannersDetailActivity;
import com.weldaro.lum.utils.AppBarStateChangeListener;
import com.weldaro.lum.utils.GlideImageLoader;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.SystemUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

public class TaskMainFragment extends BaseLazyFragment {


    /**
     * Tab pages in order: index 0 is the not-ended list, index 1 the ended list; shared with
     * MyPagerAdapter and used as the offscreen page limit.
     */
    private ArrayList<Fragment> mFragmentList;
    private MyPagerAdapter mAdapter;
    /**
     * Tab titles, matched by position to mFragmentList: not-ended tasks, then ended tasks.
     */
    private ArrayList<String> titleList = new ArrayList<String>() {{
        add("未结束任务");
        add("已结束任务");
    }};

    @BindView(R.id.vp)
    ViewPager mViewPager;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.imageview)
    LinearLayout imageview;

    Banner mBanner;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.title_tv)
    TextView title_tv;

    /**
     * Auth token from SPUtils (empty string if none is stored), sent as the AUTHORIZATION header.
     */
    String jwt;
    /**
     * Static, so the list lives at class level and is replaced on every banner response.
     */
    private static List bannerurls = null;

    @Override
    protected int setLayoutId() {
        return R.layout.fra_main_task;
    }


    /**
     * Makes the banner container as wide as the screen and gives it a fixed height by device type:
     * 417dp when SystemUtil.isPad is true, 217dp otherwise, converted to pixels by DensityUtil.
     */
    private void setDrawerWH() {

        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams para = imageview.getLayoutParams();
        para.width = width;

        // 判断是手机还是平板
        boolean ispad = SystemUtil.isPad(getContext());
        if (ispad) {
            para.height = DensityUtil.dp2px(417);
        } else {
            para.height = DensityUtil.dp2px(217);
        }

        imageview.setLayoutParams(para);

    }


    @Override
    protected void initView() {

        jwt = SPUtils.getString(getContext(), "jwt", "");
        setDrawerWH();
        initFragments();

        // The title text shows only when the app bar is fully collapsed; the expanded and
        // intermediate states both hide it.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.d("STATE", state.name());
                if (state == State.EXPANDED) {
                    //展开状态
                    title_tv.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    title_tv.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    title_tv.setVisibility(View.GONE);
                }
            }
        });
        getBannerData();

    }

    private void getBannerData() {

        // Tagged with this fragment so OkGo can cancel it by tag; home=0 is a fixed query
        // parameter, and a null response leaves the banner unbuilt.
        OkGo.<LzyResponse<ServerNewsBean>>get("http://service.example/getNews")
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .params("home", "0")
                .execute(new MyCallback<LzyResponse<ServerNewsBean>>(getActivity()) {
                    @Override
                    public void onSuccess(final Response<LzyResponse<ServerNewsBean>> response) {
                        if (response != null) {
                            addHeadView(response);
                        }
                    }
                });
    }


    /**
     * 1代表已结束，0代表未结束
     *
     * @param num
     * @return
     */
    private TasksFragmnet createListFragments(int num) {
        // Both arguments are strings: tasks_index carries num, which TasksFragmnet sends as its
        // ended parameter; tasks_num is the list size at creation, so 0 for the first fragment and
        // 1 for the second, because each fragment is added only after this returns.
        TasksFragmnet fragment = new TasksFragmnet();
        Bundle bundle = new Bundle();
        bundle.putString("tasks_index", num + "");
        bundle.putString("tasks_num", mFragmentList.size() + "");
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Builds exactly two pages, i = 0 and 1, in the same order as titleList, then attaches them to
     * the ViewPager.
     */
    private void initFragments() {
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            mFragmentList.add(createListFragments(i));
        }
        initViewPager();
    }


    private void initViewPager() {
        // With a limit equal to the page count, the ViewPager keeps both tab fragments alive when
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), titleList, mFragmentList);
        mViewPager.setAdapter(mAdapter);

        mTabLayout.setupWithViewPager(mViewPager);
    }


    /**
     * Copies each banner's bannerUrl into bannerurls in server order, then, if the fragment still
     * has a Context, inflates the header layout, configures its Banner and appends the header to
     * imageview.
     */
    private void addHeadView(final Response<LzyResponse<ServerNewsBean>> response) {
        bannerurls = new ArrayList<>();
        for (int i = 0; i < response.body().data.banner.size(); i++) {
            bannerurls.add(response.body().data.banner.get(i).bannerUrl);
        }
        // getContext() returns null once the fragment is detached, which can happen before this
        // asynchronous callback runs; the header is then skipped.
        if (getContext() != null) {
            View header = LayoutInflater.from(getContext()).inflate(R.layout.header, null);
            mBanner = (Banner) header.findViewById(R.id.banner);

            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int pos) {
                    // pos indexes response.body().data.banner, the same list bannerurls was built
                    // from, so click and image line up; an empty or null link does nothing,
                    // otherwise the link is saved under key url in SPUtils and passed as the url
                    // extra.
                    if (!TextUtils.isEmpty(response.body().data.banner.get(pos).linked)) {
                        L.e("\npos-->" + pos + "\nlinked-->" + response.body().data.banner.get(pos).linked);
                        SPUtils.put(getContext(), "url", response.body().data.banner.get(pos).linked);
                        Intent intent = new Intent(getActivity(), BannersDetailActivity.class);
                        intent.putExtra("url", response.body().data.banner.get(pos).linked);
                        startActivity(intent);
                    }
                }
            });



            if (bannerurls != null) {// setDelayTime The time interval between pictures
                // Slides advance every 10000 ms (10 seconds) with DefaultTransformer, images are
                // loaded through GlideImageLoader, and start() begins autoplay.
                mBanner.setImages(bannerurls).setBannerAnimation(DefaultTransformer.class)
                        .setBannerStyle(1).setIndicatorGravity(6)
                        .setImageLoader(new GlideImageLoader()).setDelayTime(10000)
                        .start();
                imageview.addView(header);

            }
        }
    }
}
