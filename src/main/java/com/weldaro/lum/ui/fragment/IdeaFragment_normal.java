/*
 * Shows a pull-to-refresh, paged list of shares fetched from the share endpoint and keeps it in
 * step with events from elsewhere in the app. initData builds the adapter over totalList, wires
 * refresh and load-more to getZoneListData, and starts the first request. Each of those paths sets
 * the shared from, op and num fields, which the request and its callbacks then read. Two cursor
 * ids carry paging from one request to the next: dp_id for the top row and up_id for the bottom
 * row. Event-bus handlers remove or patch rows by share id, open a delete dialog, or reset
 * selection through setTop_play, which also runs on pause and destroy.
 */
package com.weldaro.lum.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseBean;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.ChangeDataEvevt;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerIdeasBean;
import com.weldaro.lum.bean.clickToPlayEvevt;
import com.weldaro.lum.bean.notifyDataEvent;
import com.weldaro.lum.callback.DialogCallback;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.idea_zone.adapter.ZoneAdapter;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.DynamicTimeFormat;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class IdeaFragment_normal extends BaseLazyFragment {


    @BindView(R.id.recyclerView)
    EasyRecyclerView mRv;
    @BindView(R.id.smartLayout)
    RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    ZoneAdapter mAdapter;
    /**
     * These request parameters are shared by the listeners, the first load and the response
     * callbacks. Each path sets all three before it calls getZoneListData.
     */
    String from, op, num;
    /**
     * Holds the id of the top row and is sent as from on refresh (op "after").
     */
    String dp_id;
    /**
     * Holds the id of the last row loaded and is sent as from on load-more (op "before"). Both
     * cursors stay null until a response with items arrives.
     */
    String up_id;
    /**
     * These drawables are static, so every instance shares them, and each initData replaces them.
     */
    static Drawable top_pause;
    static Drawable top_play;
    String jwt;

    /**
     * This is the list the adapter is built over. It is changed in place and followed by
     * notifyDataSetChanged, and it is never reassigned after initData.
     */
    List<ServerIdeasBean.SharesBean> totalList;

    @Override
    protected int setLayoutId() {
        return R.layout.fra_ideas;
    }

    @Override
    protected void initData() {
        top_pause = getResources().getDrawable(R.mipmap.idea_voice_pause);
        top_play = getResources().getDrawable(R.mipmap.idea_voice_play);
        jwt = SPUtils.getString(getContext(), "jwt", "");
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setSpinnerStyle(SpinnerStyle.Scale);
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        // The list is created before showTaskList, so the adapter is constructed with this list
        // rather than null.
        totalList = new ArrayList<>();
        //创建列表
        showTaskList();

        //上拉下拉监听
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                op = "before";
                // If nothing has loaded yet, up_id is null and this concatenation gives the text
                // "null", which getZoneListData turns back into "1".
                from = up_id + "";
                num = "10";
                getZoneListData("before");
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                op = "after";
                from = dp_id + "";
                num = "10";
                getZoneListData("after");

            }
        });
        //首次进入 请求数据
        op = "first";
        from = "1";
        num = "10";

        //初始化清空数据列表
        if (totalList != null) {
            totalList.clear();
        }
        getZoneListData("first");

    }

    /*
     * 请求接口获取列表数据
     * */
    private void getZoneListData(String loadType) {
        L.e("from--->" + from + "\nop--->" + op);
        String api = "https://api.example/share";
        // from is never null here, because every caller assigns a literal or a concatenation. The
        // text "null" and the empty string both fall back to "1".
        from = (!from.equals("null") && from != null && !from.equals("") && from.length() > 0) ? from : "1";

        L.e("from--2->" + from + "\nop--2->" + op);
        // Only the first load uses DialogCallback; refresh and load-more use MyCallback. The two
        // success handlers differ in how they move up_id.
        if (loadType.equals("first")) {
            OkGo.<LzyResponse<ServerIdeasBean>>get(api).tag(this).headers("AUTHORIZATION", jwt)
                    .params("num", num)
                    .params("op", op)
                    .params("from", from)
                    .execute(new DialogCallback<LzyResponse<ServerIdeasBean>>(getActivity()) {

                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<LzyResponse<ServerIdeasBean>> response) {
                            // The callback branches on the op field as it stands when the response
                            // arrives, not on loadType. op "first" takes the same branch as
                            // "after".
                            if (response != null) {
                                mRefreshLayout.finishRefresh();

                                if (response.body().data.shares != null) {
                                    int count = response.body().data.shares.size();
                                    //下拉刷新时
                                    if (!op.equals("before")) {
                                        if (count > 0) {
                                            // On the first load the list starts empty, so the
                                            // response alone sets both cursors. For example, if it
                                            // lists ids 30 down to 21, dp_id becomes "30" and
                                            // up_id becomes "21".
                                            String firstId = response.body().data.shares.get(0).id;
                                            String lastId = response.body().data.shares.get(count - 1).id;
                                            L.e("下拉刷新+size=" + count + "\nfirstId:" + firstId + "\nlastId:" + lastId);
                                            dp_id = firstId;
                                            up_id = lastId;
                                            // New rows are inserted at index 0, ahead of anything
                                            // already shown.
                                            totalList.addAll(0, response.body().data.shares);
                                            mAdapter.notifyDataSetChanged();
                                            mRefreshLayout.finishRefresh();
                                        } else {
                                            mRefreshLayout.finishRefresh();

                                        }
                                        // The empty view is shown only when the list has no rows
                                        // at all. A refresh with no new items leaves the existing
                                        // rows in place.
                                        if (totalList.size() <= 0) {
                                            mRv.showEmpty();
                                        }
                                        //上拉加载时
                                    } else {
                                        if (count > 0) {
                                            mRefreshLayout.finishLoadmore();
                                            //判断如果列表内不存在数据时刷新会出现展示空布局
                                            if (totalList != null && totalList.size() > 0) {
                                                // dp_id is re-read from the current top row, so it
                                                // stays the same; only up_id advances. For example,
                                                // with rows 30..21 and a page 20..11, dp_id stays
                                                // "30" and up_id becomes "11".
                                                String firstId = totalList.get(0).id;
                                                String lastId = response.body().data.shares.get(count - 1).id;
                                                L.e("上拉加载+size=" + count + "\nfirstId:" + firstId + "\nlastId:" + lastId);
                                                dp_id = firstId;
                                                up_id = lastId;
                                                totalList.addAll(response.body().data.shares);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                mRv.showEmpty();
                                            }
                                            mRefreshLayout.finishLoadmore();

                                        } else {

                                            mRefreshLayout.finishLoadmore();
                                            // An empty page is reported as everything having been
                                            // loaded.
                                            T.showShort(getContext(), "数据全部加载完毕");
                                        }

                                    }


                                } else {
                                    L.e("null");
                                    // A null shares list is treated the same as no data.
                                    mRv.showEmpty();
                                }
                            }
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<LzyResponse<ServerIdeasBean>> response) {
                            super.onError(response);
                            // This stops whichever indicator matches the pending op, so the layout
                            // does not stay in its loading state after a failure.
                            if (!op.equals("before"))
                                mRefreshLayout.finishRefresh();
                            else
                                mRefreshLayout.finishLoadmore();
                        }

                    });
        } else {
            OkGo.<LzyResponse<ServerIdeasBean>>get(api).tag(this).headers("AUTHORIZATION", jwt)
                    .params("num", num)
                    .params("op", op)
                    .params("from", from)
                    .execute(new MyCallback<LzyResponse<ServerIdeasBean>>(getActivity()) {

                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<LzyResponse<ServerIdeasBean>> response) {
                            if (response != null) {
                                mRefreshLayout.finishRefresh();

                                if (response.body().data.shares != null) {
                                    int count = response.body().data.shares.size();
                                    //下拉刷新时
                                    if (!op.equals("before")) {
                                        if (count > 0) {
                                            // Unlike the first load, a refresh moves only dp_id,
                                            // because new rows go to the top and the bottom row is
                                            // unchanged. For example, with rows 30..21, a refresh
                                            // returning 33..31 gives the list 33..21 with dp_id
                                            // "33" and up_id still "21".
                                            String firstId = response.body().data.shares.get(0).id;
                                            L.e("下拉刷新+size=" + count + "\nfirstId:" + firstId + "\nlastId:" + up_id);
                                            dp_id = firstId;
                                            totalList.addAll(0, response.body().data.shares);
                                            mAdapter.notifyDataSetChanged();
                                            mRefreshLayout.finishRefresh();
                                        } else {
                                            mRefreshLayout.finishRefresh();

                                        }
                                        if (totalList.size() <= 0) {
                                            mRv.showEmpty();
                                        }
                                        //上拉加载时
                                    } else {
                                        // In this path finishLoadmore runs once, after the rows
                                        // are appended or the empty view is shown.
                                        if (count > 0) {
                                            //判断如果列表内不存在数据时刷新会出现展示空布局
                                            if (totalList != null && totalList.size() > 0) {
                                                String firstId = totalList.get(0).id;
                                                String lastId = response.body().data.shares.get(count - 1).id;
                                                L.e("上拉加载+size=" + count + "\nfirstId:" + firstId + "\nlastId:" + lastId);
                                                dp_id = firstId;
                                                up_id = lastId;
                                                totalList.addAll(response.body().data.shares);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                mRv.showEmpty();
                                            }
                                            mRefreshLayout.finishLoadmore();

                                        } else {

                                            mRefreshLayout.finishLoadmore();
                                            T.showShort(getContext(), "数据全部加载完毕");

                                        }

                                    }


                                } else {
                                    mRv.showEmpty();
                                }
                            }
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<LzyResponse<ServerIdeasBean>> response) {
                            super.onError(response);
                            if (!op.equals("before"))
                                mRefreshLayout.finishRefresh();
                            else
                                mRefreshLayout.finishLoadmore();
                        }

                    });
        }
    }

    //创建列表
    private void showTaskList() {
        //设置列表布局
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(manager);
        mAdapter = new ZoneAdapter("publiczone", getContext(), R.layout.item_zone_list, totalList);
        mRv.setAdapter(mAdapter);
    }


    /*
     * 接收系统发来的事件
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(notifyDataEvent event) {
        // Events with a null share id are ignored. Position -1 removes the matching row locally,
        // with no dialog and no server call. Any other position is used as an index into totalList
        // and opens the delete dialog.
        if (event != null) {
            L.e("notifyDataEvent收到消息：【更新数据】\nshareId：" + event.getShareId() + "\nposition：" + event.getPosition());

            int message = event.getPosition();
            String sharedId = event.getShareId();
            int sharedIdPos = -1;
            if (sharedId != null) {

                // The scan stops at the first row whose id matches. If none matches, sharedIdPos
                // stays -1 and nothing is removed.
                if (message == -1) {
                    //判断列表内是否存在要删除的项数
                    for (int i = 0; i < totalList.size(); i++) {
                        if (totalList.get(i).id.equals(event.getShareId())) {
                            sharedIdPos = i;
                            break;
                        }
                    }
                    if (totalList.size() > 0) {
                        if (sharedIdPos >= 0) {
                            totalList.remove(sharedIdPos);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    return;

                }
                // The position must be a valid index into totalList, because showNormalDialog
                // reads the row there straight away.
                sharedIdPos = event.getPosition();
                showNormalDialog(event, sharedIdPos);
            }
        }

    }

    /*
     * 接收系统发来的事件
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ChangeDataEvevt event) {
        if (event != null) {
            L.e("收到消息：shareId--->" + event.getShareId());


            int sharedIdPos = -1;

            // Praised state and the comment and praise counts are copied onto the first row whose
            // id matches. An unknown id changes nothing.
            for (int i = 0; i < totalList.size(); i++) {
                if (totalList.get(i).id.equals(event.getShareId())) {
                    sharedIdPos = i;
                    break;
                }
            }
            if (sharedIdPos >= 0) {
                totalList.get(sharedIdPos).praised = event.getPraised();
                totalList.get(sharedIdPos).commentAmount = event.getCommentCount();
                totalList.get(sharedIdPos).praiseAmount = event.getZanCount();
                mAdapter.notifyDataSetChanged();
            }

        }

    }


    /**
     * After the user confirms, deletes the share on the server, then removes the item that was at
     * shareIdPos when the dialog opened, wherever a refresh or another delete has moved it since.
     */
    private void showNormalDialog(notifyDataEvent event, int shareIdPos) {
        // totalList.get throws if shareIdPos is outside the list, and it does so before any dialog
        // is shown.
        final ServerIdeasBean.SharesBean shared = totalList.get(shareIdPos);

        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("是否删除本条记录")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete URL takes its id from the event, and the token is read again
                        // from SPUtils rather than from the jwt field.
                        OkGo.<LzyResponse<BaseBean>>delete("https://api.example/share/" + event.getShareId())
                                .tag(this)
                                .headers("AUTHORIZATION", SPUtils.getString(getContext(), "jwt", ""))
                                .execute(new MyCallback<LzyResponse<BaseBean>>() {

                                    @Override
                                    public void onSuccess(com.lzy.okgo.model.Response<LzyResponse<BaseBean>> response) {
                                        if (response != null) {
                                            if (totalList.size() > 0) {
                                                T.showShort(getContext(), "已删除");
                                                // List.remove(Object) returns false and changes
                                                // nothing if the row is already gone, but the toast
                                                // still shows whenever the list is non-empty.
                                                totalList.remove(shared);
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(com.lzy.okgo.model.Response<LzyResponse<BaseBean>> response) {
                                        if (response != null) {
                                            // This assumes the exception is non-null whenever
                                            // response is non-null; T shows a null message as 网络请求失败.
                                            T.showShort(getContext(), response.getException().getMessage());
                                        } else {
                                            T.showShort(getContext(), "网络请求失败");
                                        }
                                    }

                                });
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }


    /*
     * 接收系统发来的事件
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(clickToPlayEvevt event) {
        if (event != null) {
            // Only the message "release" resets selection; any other message is ignored.
            if (event.getMsg().equals("release")) {
                setTop_play();

            }
        }

    }

    //快速滑动时不加载图片
    private void scroll2quickly() {
        // Glide loads are paused while the list is being dragged or is settling, and resumed once
        // it becomes idle.
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 开启Glide加载
                    Glide.with(getContext()).resumeRequests();
                } else {
                    Glide.with(getContext()).pauseRequests();

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }


    public static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dipValue * density + 0.5f);
    }

    /**
     * Clears isSelected on every row, redraws the list, and then calls ZoneAdapter.release(). The
     * release call runs even when totalList is null.
     */
    public void setTop_play() {
        if (totalList != null) {
            for (ServerIdeasBean.SharesBean bean : totalList
                    ) {
                bean.isSelected = false;
            }

            mAdapter.notifyDataSetChanged();

        }
        ZoneAdapter.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Selection is reset each time the fragment pauses, and again on destroy below.
        setTop_play();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setTop_play();
    }
}
