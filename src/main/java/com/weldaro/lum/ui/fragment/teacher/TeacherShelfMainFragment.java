/*
 * Hosts the teacher shelf tabs. When the view is set up it reads the stored jwt and requests the
 * tag list. It then builds MyPagerAdapter1 from the tags and links the TabLayout to the ViewPager.
 * Selecting a tab posts a ShelfTagNameEvent on the default EventBus. A GoDestinationpageEvent
 * received on the main thread moves the pager to the requested index when that index is within the
 * reported size.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.weldaro.lum.R;
import com.weldaro.lum.adapter.MyPagerAdapter1;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.GoDestinationpageEvent;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.SeverTagsBean;
import com.weldaro.lum.bean.ShelfTagNameEvent;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.MyUtils;
import com.weldaro.lum.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class TeacherShelfMainFragment extends BaseLazyFragment {
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Tags from the successful response, also handed to the adapter; null before the response
     * arrives.
     */
    List<SeverTagsBean.TagsBean> mTagsBeanList;
    private MyPagerAdapter1 mAdapter;
    /**
     * Sent as the AUTHORIZATION header by initDatas.
     */
    String jwt;

    @Override
    protected int setLayoutId() {
        return R.layout.fra_main_bookshelf;
    }

    @Override
    protected void initView() {
        // Must come before initDatas, because the request header uses jwt.
        jwt = SPUtils.getString(getContext(), "jwt", "");
        initDatas();
    }

    /**
     * 获取标签并初始化标签页
     */
    @SuppressWarnings("unchecked")
    void initDatas() {
        OkGo.<LzyResponse<SeverTagsBean>>get("http://api.example/tags")
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .execute(new MyCallback<LzyResponse<SeverTagsBean>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<SeverTagsBean>> response) {
                        if (response != null) {
                            // data.tags is read directly, so a non-null response is expected to
                            // carry a body with data.
                            mTagsBeanList = response.body().data.tags;
                            // getChildFragmentManager is used because the adapter's pages live
                            // inside this fragment.
                            mAdapter = new MyPagerAdapter1(getChildFragmentManager(), mTagsBeanList);
                            mViewPager.setAdapter(mAdapter);
                            // setupWithViewPager creates the tabs from the adapter's page titles,
                            // so it has to follow setAdapter.
                            mTabs.setupWithViewPager(mViewPager);
                            mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    // Posted only for a newly selected tab; reselecting the
                                    // current tab posts nothing.
                                    EventBus.getDefault().post(new ShelfTagNameEvent(true));
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                }
                            });
                            mTabs.setSmoothScrollingEnabled(true);
                            MyUtils.dynamicSetTabLayoutMode(mTabs);

                        }
                    }
                });
    }

    /**
     * Runs on the main thread because it changes the ViewPager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GoDestinationpageEvent event) {
        if (event != null) {
            L.e("教师收到消息：【" + event.getMessage() + "】\n" + "index-->" + event.getIndexFragment());
            // index + 1 <= size means index < size: index 2 with size 3 moves the pager, while
            // index 3 with size 3 is ignored; only the upper bound is checked.
            if ((event.getIndexFragment() + 1) <= event.getSize()) {
                mViewPager.setCurrentItem(event.getIndexFragment());
                L.e("{-" + "\nright_position---" + event.getIndexFragment()
                        + "\nFragmentSize----" + event.getSize() + "\n-}");
            }

        }
    }

}
