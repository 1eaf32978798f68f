/*
 * Loads the notification list once when the screen is built and shows it in a RecyclerView backed
 * by mList, which the adapter shares by reference. A successful reply replaces the list's content
 * and notifies the adapter. An empty-state text shows whenever the list ends up empty. The request
 * carries only the jwt from SP, with no parameters.
 */
package com.weldaro.lum.ui.activity.student;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weldaro.lum.R;
import com.weldaro.lum.adapter.NoticeAdapter;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.NoticeBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的通知: the signed-in user's notifications, newest as the server orders them.
 */
public class MyNoticesActivity extends BaseActivity {

    private NoticeAdapter mAdapter;
    /**
     * Shared with NoticeAdapter and only cleared and refilled in place, so the adapter sees each
     * new load.
     */
    private List<NoticeBean.NotificationsBean> mList = new ArrayList<>();
    private TextView mEmptyTv;

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, MyNoticesActivity.class));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.act_my_notices;
    }

    @Override
    protected void initView() {
        mTitleTv.setText("我的通知");
        mDoRight.setVisibility(View.INVISIBLE);
        mEmptyTv = (TextView) findViewById(R.id.tv_notice_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_notices);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NoticeAdapter(context, R.layout.item_notice, mList);
        recyclerView.setAdapter(mAdapter);
        // Called from initView only, so unlike ManagerActivity the list is not reloaded on resume;
        // new notices appear after the screen is reopened.
        getData();
    }

    private void getData() {
        // Tagged with this activity so the request can be cancelled by tag.
        OkGo.<LzyResponse<NoticeBean>>get("http://api.example/notifications")
                .tag(this)
                .headers("AUTHORIZATION", SPUtils.getString(context, "jwt", ""))
                .execute(new MyCallback<LzyResponse<NoticeBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<NoticeBean>> response) {
                        // Cleared first, so a reply without data or notifications leaves the list
                        // empty rather than showing the previous load.
                        mList.clear();
                        if (response.body().data != null && response.body().data.notifications != null) {
                            mList.addAll(response.body().data.notifications);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Zero rows shows the empty text, and any rows hide it.
                        mEmptyTv.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
