/*
 * Shows one user's shared ideas in a pull-to-refresh list, loaded in pages of 10 from a share
 * endpoint. initView builds the header, the adapter over totalList and the title, then registers
 * the refresh and load-more listeners and makes the first request. getZoneListData sends num, op,
 * from, uid and role. Its callback puts "first" and "after" pages at the front and "before" pages
 * at the end, and moves the dp_id and up_id cursors. EventBus subscribers update praise and
 * comment counts in place, confirm and perform deletion, and reset playback. The listeners,
 * callbacks and subscribers all share totalList and mAdapter.
 */
package com.weldaro.lum.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.base.BaseBean;
import com.weldaro.lum.bean.ChangeDataEvevt;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.Per_notifyDataEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class Personal_ideaZoneActivity extends BaseActivity {


    @BindView(R.id.smartLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    EasyRecyclerView mRv;

    /**
     * Parameters of the next list request: page size, direction ("first", "after" for pull-down,
     * "before" for load-more) and cursor id. The callbacks read op when the response arrives, so a
     * newer request changes how an older pending response is handled.
     */
    String num;
    String op;
    String from;

    ZoneAdapter mAdapter;
    /**
     * Pause and play icons loaded in initView; being static, each new instance's initView replaces
     * them for all instances.
     */
    static Drawable top_pause;
    static Drawable top_play;
    private ClassicsHeader mClassicsHeader;
    /**
     * Token sent as the AUTHORIZATION header on list requests; read once in initView, empty when
     * nothing is stored.
     */
    String jwt;
    /**
     * dp_id is the cursor for pull-down refresh and up_id the cursor for load-more; both stay null
     * until a non-empty page arrives.
     */
    String dp_id;
    String up_id;
    /**
     * Passed to ZoneAdapter in showTaskList; every change to it below is followed by
     * notifyDataSetChanged.
     */
    List<ServerIdeasBean.SharesBean> totalList;
    String UrlString;

    /**
     * The extras are read back later: idea_sid is sent as uid, idea_role as role, and idea_sidName
     * forms the title.
     */
    public static void startAction(Context mContext,String sid,String sidName,String role){
        Intent intent = new Intent(mContext, Personal_ideaZoneActivity.class);
        intent.putExtra("idea_sid",sid);
        intent.putExtra("idea_sidName",sidName);
        intent.putExtra("idea_role",role);
        mContext.startActivity(intent);
    }
    @Override
    public int setLayoutId() {
        return R.layout.personal_idea_zone;
    }

    @Override
    public void initView() {
        top_pause = this.getResources().getDrawable(R.mipmap.idea_voice_pause);
        top_play = this.getResources().getDrawable(R.mipmap.idea_voice_play);
        // Defaults to an empty string; the log line only reports whether a token is present, not
        // its value.
        jwt = SPUtils.getString(context,"jwt","");
        L.e("jwt---"+(TextUtils.isEmpty(jwt) ? "empty" : "set"));
        //下拉刷新
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setSpinnerStyle(SpinnerStyle.Scale);
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        //使用DynamicTimeFormat作为上次更新时间的格式化
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        // Order matters: the list must exist before showTaskList hands it to the adapter. The
        // adapter must exist before getZoneListData, whose callbacks call
        // mAdapter.notifyDataSetChanged.
        totalList = new ArrayList<>();
        showTaskList();
        // The title reads "我的分享" only when the viewed role equals the stored login type and the
        // stored sid equals idea_sid; otherwise it is idea_sidName plus "的分享". idea_role must be
        // present, since equals is called on it.
        if (getIntent().getStringExtra("idea_role").equals(SPUtils.getString(context, "last_login_type", ""))){
            mTitleTv.setText(SPUtils.getString(context,"sid","") .equals(getIntent().getStringExtra("idea_sid")) ? "我的分享" : getIntent().getStringExtra("idea_sidName") + "的分享");}
        else mTitleTv.setText(getIntent().getStringExtra("idea_sidName") + "的分享");
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            //上拉加载
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more sends op "before" with up_id as cursor; the returned page is appended
                // at the end of the list.
                op = "before";
                from = up_id;
                num = "10";
                getZoneListData("before");
            }

            //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down sends op "after" with dp_id as cursor; the returned page is inserted
                // at the front.
                op = "after";
                from = dp_id;
                num = "10";
                getZoneListData("after");
            }
        });
        // Initial request: op "first", cursor "1", page size 10.
        op = "first";
        from = "1";
        num = "10";
        if(totalList!=null) totalList.clear();
        getZoneListData("first");
        scroll2quickly();
    }

    /**
     * mode only picks the callback: "first" uses DialogCallback, any other mode MyCallback. Both
     * send the same GET tagged with this activity. Inside the callbacks, the branch taken depends
     * on op, not mode.
     */
    private void getZoneListData(String mode) {
        L.e("from--->"+from + "\nop--->"+op);
        // An empty or null cursor becomes "1". For example, a pull-down before any page has loaded
        // sends from=1, since dp_id is still null.
        from = TextUtils.isEmpty(from) ? "1" : from;
        if (from == null) from = "1";
        L.e("from--2->"+from + "\nop--2->"+op);
        String role = getIntent().getStringExtra("idea_role");
        L.e("个人创享\n本地登录者的sid---->"+SPUtils.getString(context,"sid","")+"\n展示某人的创享：此人的role---->"+role+"\n展示某人的创享：此人的id--->"+getIntent().getStringExtra("idea_sid")+"\n展示某人的创享：此人的name--->"+getIntent().getStringExtra("idea_sidName"));
        if (mode.equals("first")) {
            OkGo.<LzyResponse<ServerIdeasBean>>get("https://share-api.example/share")
                    .tag(this)
                    .headers("AUTHORIZATION", jwt)
                    .params("num", num)
                    .params("op", op)
                    .params("from", from)
                    .params("uid",getIntent().getStringExtra("idea_sid"))
                    .params("role",role)
                    .execute(new DialogCallback<LzyResponse<ServerIdeasBean>>(this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<ServerIdeasBean>> response) {
                            // finishRefresh runs before the body is inspected, so the header stops
                            // even when the page is empty or missing.
                            if(response!=null){
                                mRefreshLayout.finishRefresh();
                                if (response.body().data.shares!=null){
                                    int count = response.body().data.shares.size();
                                    // "first" and "after" take this branch and prepend; only
                                    // "before" appends.
                                    if(!op.equals("before")){
                                        if(count>0){
                                            String firstId = response.body().data.shares.get(0).id;
                                            String lastId = response.body().data.shares.get(count - 1).id;
                                            L.e("下拉刷新+size="+count+"\nfirstId:"+firstId+"\nlastId:"+lastId);
                                            // The new page's first id becomes the refresh cursor
                                            // and its last id the load-more cursor. Example: ids
                                            // 30 down to 21 give dp_id 30 and up_id 21, and the
                                            // ten shares go to the front.
                                            dp_id = firstId;
                                            up_id = lastId;
                                            totalList.addAll(0,response.body().data.shares);
                                            mAdapter.notifyDataSetChanged();
                                            mRefreshLayout.finishRefresh();
                                        }else{
                                            mRefreshLayout.finishRefresh();
                                        }
                                        // The empty view is shown only if the list is still empty
                                        // after the merge.
                                        if(totalList.size()<=0){
                                            mRv.showEmpty();
                                        }
                                    }else{
                                        // On load-more, dp_id is re-read from the list head and
                                        // stays the same. up_id moves to the new page's last id,
                                        // so the next load-more continues from there.
                                        if (count > 0) {
                                            mRefreshLayout.finishLoadmore();
                                            if(totalList!=null && totalList.size()>0){
                                                String firstId = totalList.get(0).id;
                                                String lastId = response.body().data.shares.get(count - 1).id;
                                                L.e("上拉加载+size="+count+"\nfirstId:"+firstId+"\nlastId:"+lastId);
                                                dp_id = firstId;
                                                up_id = lastId;
                                                totalList.addAll(response.body().data.shares);
                                                mAdapter.notifyDataSetChanged();
                                            }else{
                                                // A non-empty page arriving while the list is empty
                                                // is dropped, and the empty view is shown instead.
                                                mRv.showEmpty();
                                            }
                                        } else {
                                            // An empty page ends load-more and tells the user
                                            // everything has been loaded.
                                            mRefreshLayout.finishLoadmore();//完成加载
                                            T.showShort(context,"数据全部加载完毕");
                                        }
                                    }

                                }else{
                                    mRv.showEmpty();
                                }

                            }

                        }

                        @Override
                        public void onError(Response<LzyResponse<ServerIdeasBean>> response) {
                            super.onError(response);
                            // On failure, op selects which spinner to stop: refresh for "first"
                            // and "after", load-more for "before".
                            if(!op.equals("before")){
                                mRefreshLayout.finishRefresh();
                            }else{
                                mRefreshLayout.finishLoadmore();
                            }
                        }
                    });
        } else {
            OkGo.<LzyResponse<ServerIdeasBean>>get("https://share-api.example/share")
                    .tag(this)
                    .headers("AUTHORIZATION", jwt)
                    .params("num", num)
                    .params("op", op)
                    .params("from", from)
                    .params("uid",getIntent().getStringExtra("idea_sid"))
                    .params("role",role)
                    .execute(new MyCallback<LzyResponse<ServerIdeasBean>>(this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<ServerIdeasBean>> response) {
                            if(response!=null){
                                mRefreshLayout.finishRefresh();
                                if (response.body().data.shares!=null){
                                    int count = response.body().data.shares.size();
                                    if(!op.equals("before")){
                                        if(count>0){
                                            String firstId = response.body().data.shares.get(0).id;
                                            String lastId = response.body().data.shares.get(count - 1).id;
                                            L.e("下拉刷新+size="+count+"\nfirstId:"+firstId+"\nlastId:"+lastId);
                                            // Worked case: after a first load of ids 30 to 21, a
                                            // refresh returning 32 and 31 sets dp_id to 32 and
                                            // keeps up_id at 21, because the list was not empty.
                                            dp_id = firstId;
                                            if (totalList.isEmpty()) up_id = lastId; // a refresh keeps the oldest id for load-more
                                            totalList.addAll(0,response.body().data.shares);
                                            mAdapter.notifyDataSetChanged();
                                            mRefreshLayout.finishRefresh();
                                        }else{
                                            mRefreshLayout.finishRefresh();
                                        }
                                        if(totalList.size()<=0){
                                            mRv.showEmpty();
                                        }
                                    }else{
                                        if (count > 0) {
                                            mRefreshLayout.finishLoadmore();
                                            if(totalList!=null && totalList.size()>0){
                                                String firstId = totalList.get(0).id;
                                                String lastId = response.body().data.shares.get(count - 1).id;
                                                L.e("上拉加载+size="+count+"\nfirstId:"+firstId+"\nlastId:"+lastId);
                                                dp_id = firstId;
                                                up_id = lastId;
                                                totalList.addAll(response.body().data.shares);
                                                mAdapter.notifyDataSetChanged();
                                            }else{
                                                mRv.showEmpty();
                                            }
                                        } else {
                                            mRefreshLayout.finishLoadmore();//完成加载
                                            T.showShort(context,"数据全部加载完毕");
                                        }
                                    }

                                }else{
                                    mRv.showEmpty();
                                }

                            }

                        }

                        @Override
                        public void onError(Response<LzyResponse<ServerIdeasBean>> response) {
                            super.onError(response);
                            if(!op.equals("before")){
                                mRefreshLayout.finishRefresh();
                            }else{
                                mRefreshLayout.finishLoadmore();
                            }
                        }
                    });
        }
    }

    /**
     * Builds a vertical, top-to-bottom list and an adapter over totalList; must run after
     * totalList has been created.
     */
    private void showTaskList() {
        LinearLayoutManager manager = new LinearLayoutManager(context
                , LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(manager);
        mAdapter = new ZoneAdapter("personalzone",context, R.layout.item_zone_list, totalList);
        mRv.setAdapter(mAdapter);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ChangeDataEvevt event) {
        if (event != null) {
            L.e("收到消息：shareId--->"+event.getShareId());
            int sharedIdPos = -1;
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Per_notifyDataEvent event) {
        if (event != null) {
            L.e("Per_notifyDataEvent收到消息：【更新数据】\nshareId："+event.getShareId()+"\nposition："+ event.getPosition());
            if(event.getShareId()!=null){
                showNormalDialog(event);
            }
        }
    }
    /**
     * On "是", sends a DELETE for the share with the stored token. On success it removes the entry
     * at event.getPosition(), so that position must index the same share in totalList. "否" only
     * closes the dialog.
     */
    private void showNormalDialog(Per_notifyDataEvent event){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("是否删除本条记录");
        normalDialog.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Inside the anonymous listener, this is the
                        // DialogInterface.OnClickListener, so the request is tagged with that
                        // listener rather than the activity.
                        OkGo.<LzyResponse<BaseBean>>delete("https://share-api.example/share/"+event.getShareId())
                                .tag(this)
                                .headers("AUTHORIZATION", SPUtils.getString(context,"jwt",""))
                                .execute(new MyCallback<LzyResponse<BaseBean>>() {

                                    @Override
                                    public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                                        // With an empty list nothing is removed and no event is
                                        // posted, even though the server call succeeded.
                                        if(response!=null && totalList.size()>0){
                                            T.showShort(context,"已删除");
                                            totalList.remove(event.getPosition());
                                            mAdapter.notifyDataSetChanged();
                                            // Announces the deletion to other EventBus subscribers
                                            // as a notifyDataEvent carrying -1 and the share id as
                                            // a string.
                                            EventBus.getDefault().post(new notifyDataEvent(-1, event.getShareId() + ""));
                                        }
                                    }

                                    @Override
                                    public void onError(Response<LzyResponse<BaseBean>> response) {
                                        if(response!=null){
                                            // Shows the HTTP response message on failure; the list
                                            // stays unchanged.
                                            T.showShort(context,response.message());
                                        }
                                    }
                                });
                    }
                });
        normalDialog.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(clickToPlayEvevt event) {
        if (event != null) {
            // Only the message "release" resets playback; any other message is ignored.
            if(event.getMsg().equals("release")){
                setTop_play();
            }
        }
    }
    /**
     * Clears isSelected on every loaded share, redraws, then calls ZoneAdapter.release. With a
     * null list it skips straight to the release call.
     */
    public void setTop_play() {
        if(totalList!=null){
            for (ServerIdeasBean.SharesBean item : totalList) {
                item.isSelected = false;
            }
            mAdapter.notifyDataSetChanged();
        }
        ZoneAdapter.release();
    }
    private void scroll2quickly() {
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the foreground resets the play state, so no item stays marked as selected.
        setTop_play();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also run when the activity is destroyed, after the base class's onDestroy.
        setTop_play();
    }


}
