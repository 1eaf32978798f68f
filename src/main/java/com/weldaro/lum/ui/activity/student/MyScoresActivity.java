/*
 * Shows the student's score list, loaded page by page, with the current total in a collapsing
 * header that also holds a falling-star view and a fixed circle menu. initView reads the stored
 * jwt token and finds the header views inside the collapsing toolbar. It then binds the adapter to
 * totalList and calls autoRefresh, which starts the first request. Refresh sets pageNum to 1 and
 * load-more raises it. getScoresData asks for that page, 15 rows at a time, and its callback reads
 * pageNum again to decide whether to append to the list or replace it, and which indicator to
 * stop.
 */
package com.weldaro.lum.ui.activity.student;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldaro.lum.R;
import com.weldaro.lum.adapter.MyScoresAdapter;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerMyScoresBean;
import com.weldaro.lum.callback.DialogCallback;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.widget.CircleMenu;
import com.weldaro.lum.widget.fallingview.FallingView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyScoresActivity extends BaseActivity {

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @BindView(R.id.score_smartLayout)
    RefreshLayout mRefreshLayout;
    /**
     * One-based page number shared by the refresh listener and the request callback; the callback
     * reads it after the request returns, so it must still match the page that was asked for.
     */
    private int pageNum;
    /**
     * Sent as the AUTHORIZATION header; this is an empty string when no token is stored.
     */
    String jwt;
    MyScoresAdapter adapter;
    TextView total_score;
    CircleMenu circleMenu;
    FallingView mFallingView;
    LinearLayout mDoLeft;
    /**
     * Declaring mTitleTv here hides any inherited field of the same name, so initView assigns this
     * one from the collapsing header.
     */
    TextView mTitleTv;
    LinearLayout mDoRight;
    /**
     * Keeps the last non-empty total from the server and stays "0" until one arrives.
     */
    String totalScore="0";

    /**
     * Passed by reference to the adapter and changed in place by the callback, so it must never be
     * reassigned.
     */
    private List<ServerMyScoresBean.ScoresBean> totalList = new ArrayList<>();
    /**
     * Paired by index with itemIcons, so both arrays need the same length and order.
     */
    private String[] itemTexts = new String[]{"朗读", "阅读 ", "主观题", "客观题"};
    private int[] itemIcons = new int[]{R.mipmap.ball_a,
            R.mipmap.ball_b,
            R.mipmap.ball_c,
            R.mipmap.ball_d};

    public static void startAction(Context mContext){
        Intent intent = new Intent(mContext, MyScoresActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.act_myscores;
    }

    @Override
    public void initView() {
        pageNum=1;
        jwt= SPUtils.getString(context,"jwt","");
        // The base toolbar is hidden because the back button, title and actions come from views
        // inside the collapsing header.
        mToolbar.setVisibility(View.GONE);

        mDoLeft = (LinearLayout) mCollapsingToolbarLayout.findViewById(R.id.do_left) ;
        mDoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDoRight = (LinearLayout) mCollapsingToolbarLayout.findViewById(R.id.do_right) ;
        // INVISIBLE rather than GONE keeps the empty right slot's space in the layout.
        mDoRight.setVisibility(View.INVISIBLE);
        mTitleTv = (TextView) mCollapsingToolbarLayout.findViewById(R.id.title_tv);
        mTitleTv.setText("我的积分");
        total_score = (TextView)  mCollapsingToolbarLayout.findViewById(R.id.total_score);
        circleMenu = (CircleMenu)  mCollapsingToolbarLayout.findViewById(R.id.circle_menu_items);
        mFallingView = (FallingView)  mCollapsingToolbarLayout.findViewById(R.id.falling_view);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyScoresAdapter(context, R.layout.item_myscore,totalList);
        recyclerView.setAdapter(adapter);

        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageNum++;
                getScoresData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum=1;
                getScoresData();
            }
        });

        // This triggers onRefresh and so the first load, which is why the listener has to be set
        // before this call.
        mRefreshLayout.autoRefresh();


        initCloudy();
        initCircle();

    }




    /**
     * Requests one page of 15 for pageNum with the token header and tags it with this activity so
     * OkGo can cancel it by tag.
     */
    private void getScoresData() {
        OkGo.<LzyResponse<ServerMyScoresBean>>get("https://api.example/score")
                .tag(this)
                .headers("AUTHORIZATION",jwt)
                .params("num", "15")
                .params("page", pageNum)
                .execute(new DialogCallback<LzyResponse<ServerMyScoresBean>>(this){
                    @Override
                    public void onSuccess(Response<LzyResponse<ServerMyScoresBean>> response) {
                        if (response != null) {
                            // An empty total leaves the shown value unchanged; a non-empty one is
                            // also saved to preferences under "totalScore".
                            if(!TextUtils.isEmpty(response.body().data.total)){
                                totalScore = response.body().data.total;
                                SPUtils.put(context,"totalScore",totalScore);

                                total_score.setText(totalScore);
                            }

                            // A pageNum above 1 means this was a load-more. For example, if page 3
                            // comes back empty, pageNum drops to 2, so the next load-more asks for
                            // page 3 again.
                            if(pageNum>1){
                                mRefreshLayout.finishLoadmore();
                                if(response.body().data.scores.size()>0){
                                    totalList.addAll(response.body().data.scores);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    // nothing more to load, stay on the last page
                                    pageNum--;
                                    T.showShort(context,"数据全部加载完毕");
                                }
                            }else{
                                mRefreshLayout.finishRefresh();
                                // A refresh that returns no rows keeps the rows already in the
                                // list.
                                if(response.body().data.scores.size()>0){
                                    totalList.clear();
                                    totalList.addAll(response.body().data.scores);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            recyclerView.showEmpty();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ServerMyScoresBean>> response) {
                        super.onError(response);
                        // Stops the indicator that matches the kind of request; pageNum is left as
                        // it is.
                        if(pageNum>1){
                            mRefreshLayout.finishLoadmore();
                        }else{
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });

    }

    private void initCloudy() {
        // Sets up the header's falling animation to use red_star images.
        mFallingView.setDelay(0);
        mFallingView.setDensity(1);
        mFallingView.setImageResource(R.mipmap.red_star);
        mFallingView.setScale(0);
    }

    /**
     * Fills the circle menu from the two paired arrays.
     */
    private void initCircle() {
        //菜单不旋转
        circleMenu.setRotating(false);
        //菜单项的文本 与 图标
        circleMenu.setItems(itemTexts, itemIcons);
        //菜单项图标大小
        circleMenu.setIconSize(35);
    }


}
