/*
 * Student bookshelf home. It loads the shelf categories from the server and builds one tab and one
 * ShelfsFrament page per category inside a ViewPager. initView reads the token and the miguSta
 * flag and miguLib link from SPUtils, shows the txtmigu entry only when the flag is "1", and then
 * starts the load. Tapping that entry opens the stored link in BindingActivity. A
 * GoDestinationpageEvent, delivered on the main thread, moves the pager to the requested page when
 * its index is in range.
 */
package com.weldaro.lum.ui.fragment.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldaro.lum.R;
import com.weldaro.lum.adapter.MyPagerAdapter;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.GoDestinationpageEvent;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.SeverTagsBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.ui.activity.teacher.BindingActivity;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.SystemUtil;
import com.weldaro.lum.utils.T;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class ShelfMainFragment extends BaseLazyFragment {

    private MyPagerAdapter mAdapter;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.txt_migu)
    TextView txtmigu;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Categories from the last successful load; their order sets the tab order and each page's
     * index.
     */
    List<SeverTagsBean.TagsBean> mTagsBeanList;
    String jwt, migusta, weburl;

    @Override
    protected int setLayoutId() {
        return R.layout.fra_stu_main_bookshelf;
    }

    @Override
    protected void initView() {
        jwt = SPUtils.getString(getContext(), "jwt", "");
        migusta = SPUtils.getString(getContext(), "miguSta", "");//咪咕书房状态，1：开启
        weburl = SPUtils.getString(getContext(), "miguLib", "");
        // Any value other than "1" hides the entry, including the empty default when nothing is
        // stored.
        if (String.valueOf(migusta).equals("1")) {
            txtmigu.setVisibility(View.VISIBLE);
        } else {
            txtmigu.setVisibility(View.GONE);
        }
        initDatas();
    }

    /**
     * Tab titles in category order; this same list object goes into every page's arguments.
     */
    ArrayList<String> channelNames;

    /**
     * 获取我的书架分类
     */
    void initDatas() {
        OkGo.<LzyResponse<SeverTagsBean>>get("http://api.example/tags")
                .tag(this)//
                .headers("AUTHORIZATION", jwt)
                .execute(new MyCallback<LzyResponse<SeverTagsBean>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<SeverTagsBean>> response) {
                        // Only a null response is skipped; body().data.tags is read without
                        // further checks.
                        if (response != null) {
                            mTagsBeanList = response.body().data.tags;
                            channelNames = new ArrayList<>();
                            ArrayList<Fragment> fragmentList = new ArrayList<>();
                            for (int i = 0; i < mTagsBeanList.size(); i++) {
                                // Titles go through SystemUtil.replaceBlank before they become tab
                                // labels, while createListFragments still stores the raw title as
                                // SHELF_NAME.
                                channelNames.add(SystemUtil.replaceBlank(mTagsBeanList.get(i).title));
                            }
                            // The names are filled in a first pass so that the full list exists
                            // before any page receives it.
                            for (int i = 0; i < mTagsBeanList.size(); i++) {
                                fragmentList.add(createListFragments(mTagsBeanList.get(i), channelNames, i));
                            }

                            mAdapter = new MyPagerAdapter(getChildFragmentManager(), channelNames, fragmentList);
                            // Setting the limit to the page count keeps every category page alive
                            // while swiping instead of recreating it, so all of them stay in
                            // memory.
                            mViewPager.setOffscreenPageLimit(mTagsBeanList.size());
                            mViewPager.setAdapter(mAdapter);
                            mTabs.setupWithViewPager(mViewPager);
                            mTabs.setSmoothScrollingEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<SeverTagsBean>> response) {
                        if (response != null) {
                            // Shows the failed response's exception message, or a fixed
                            // network-failure text when there is no response.
                            T.showShort(getContext(), response.getException().getMessage());
                        } else {
                            T.showShort(getContext(), "网络请求失败");
                        }
                    }
                });

    }

    /**
     * Packs the category id as a string, the raw title, the full name list and the page index into
     * the new page's arguments. The cast works because initDatas passes its ArrayList; any other
     * List type would throw ClassCastException.
     */
    private ShelfsFrament createListFragments(SeverTagsBean.TagsBean shelfsChannel, List<String> channelNames, int index) {
        ShelfsFrament fragment = new ShelfsFrament();
        Bundle bundle = new Bundle();
        bundle.putString(AppConstant.SHELF_TID, shelfsChannel.tid + "");
        bundle.putString(AppConstant.SHELF_NAME, shelfsChannel.title);
        bundle.putStringArrayList(AppConstant.CHANNEL_LIST, (ArrayList<String>) channelNames);
        bundle.putInt(AppConstant.INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick({R.id.txt_migu})
    public void onclik(View v) {
        switch (v.getId()) {
            case R.id.txt_migu:
                // Uses the link read in initView, so a link saved later is seen only after
                // initView runs again.
                Intent intent = new Intent(getContext(), BindingActivity.class);
                intent.putExtra("url", weburl);
                intent.putExtra("title", "咪咕书房");
                startActivity(intent);
                break;
        }
    }


    /*******************************消息通知*****************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GoDestinationpageEvent event) {
        if (event != null) {
            L.e("学生收到消息：【" + event.getMessage() + "】");
            // The check index + 1 <= size means index < size. For example, index 2 with size 3
            // switches pages, while index 3 with size 3 is ignored.
            if (event.getIndexFragment() + 1 <= event.getSize()) {
                mViewPager.setCurrentItem(event.getIndexFragment());
                L.e("{-\n" +
                        "right_position---" + event.getIndexFragment() + "\n" +
                        "FragmentSize----" + event.getSize() + "\n" +
                        "-}");
            }
        }
    }
}
