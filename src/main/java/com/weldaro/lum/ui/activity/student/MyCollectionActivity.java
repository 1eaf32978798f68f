/*
 * Shows the logged-in student's collected books in a three-column grid with pull-to-refresh and
 * load-more paging of 15 items. Every request sends the stored "jwt" as the AUTHORIZATION header.
 * pageNum and totalList are shared across callbacks: refresh and onResume reset pageNum to 1, and
 * getData replaces totalList, while load-more increments pageNum and appends. A non-empty response
 * rebuilds the adapter from totalList. A tap opens BookDetailActivity for the item. A long press
 * records bookId and asks for confirmation before doCancleCollection deletes that book from the
 * collection and removes its row.
 */
package com.weldaro.lum.ui.activity.student;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.weldaro.lum.R;
import com.weldaro.lum.adapter.MyCollectionAdapter;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerClassLoginBean;
import com.weldaro.lum.bean.ServerCollectionBean;
import com.weldaro.lum.callback.DialogCallback;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;
    @BindView(R.id.score_smartLayout)
    RefreshLayout mRefreshLayout;

    MyCollectionAdapter mMyCollectionAdapter;

    /**
     * A 1-based page index. Load-more raises it before the request, and getData lowers it again
     * when that page is empty or fails.
     */
    private int pageNum;
    /**
     * Read once in initView; a jwt stored later is not seen until the activity is recreated.
     */
    String jwt;
    /**
     * Holds the book id of the most recent tap or long press; doCancleCollection deletes this id,
     * not the one at its position argument.
     */
    String bookId;
    /**
     * Mirrors the adapter's contents, so click and long-press positions index into it directly.
     */
    private List<ServerCollectionBean.CollectionBean> totalList = new ArrayList<>();

    @Override
    public int setLayoutId() {
        return R.layout.act_collection;
    }

    @Override
    public void initView() {
        mDoRight.setVisibility(View.INVISIBLE);
        mTitleTv.setText("我的收藏");

        pageNum = 1;
        jwt = SPUtils.getString(context, "jwt", "");
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mMyCollectionAdapter = new MyCollectionAdapter(context);
        mRecyclerView.setAdapter(mMyCollectionAdapter);

        //下拉刷新=====================================================================
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request so getData asks for the next page; for example,
                // on page 2 this requests page 3.
                pageNum++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, which makes getData replace totalList instead of
                // appending.
                pageNum = 1;
                getData();
            }
        });

    }

    /*启动本页面*/
    public static void startAction(Context mContext) {
        Intent intent = new Intent(mContext, MyCollectionActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, for example after returning from BookDetailActivity,
        // which replaces the list shown.
        pageNum = 1;
        getData();
    }

    private void getData(){
        // do a get request
        OkGo.<LzyResponse<ServerCollectionBean>>get("https://api.example/collection")
                .tag(this)
                .headers("AUTHORIZATION", jwt)         //请求头携带token
                .params("page", pageNum)
                .params("num", "15")
                .execute(new DialogCallback<LzyResponse<ServerCollectionBean>>(MyCollectionActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<ServerCollectionBean>> response) {

                        if (response != null) {
                            // pageNum decides the mode: above 1 means a load-more that appends, 1
                            // means a refresh that replaces.
                            if (pageNum > 1) {
                                mRefreshLayout.finishLoadmore();
                                if (response.body().data.collection != null && response.body().data.collection.size() > 0) {
                                    totalList.addAll(response.body().data.collection);
                                    mMyCollectionAdapter.clear();
                                    // The adapter is cleared and refilled with all of totalList,
                                    // so adapter positions keep matching totalList after each
                                    // append.
                                    mMyCollectionAdapter.addAll(totalList);
                                    mMyCollectionAdapter.notifyDataSetChanged();
                                }else {
                                    // An empty later page undoes the increment; for example, an
                                    // empty page 3 resets pageNum to 2, so the next load-more asks
                                    // for page 3 again.
                                    pageNum = pageNum-1;
                                    T.showShort(context,"数据全部加载完毕");
                                }
                            } else {
                                mRefreshLayout.finishRefresh();
                                if (response.body().data.collection != null && response.body().data.collection.size() > 0) {
                                    totalList.clear();
                                    mMyCollectionAdapter.clear();
                                    totalList.addAll(response.body().data.collection);
                                    mMyCollectionAdapter.addAll(totalList);
                                    mMyCollectionAdapter.notifyDataSetChanged();
                                }else {
                                    // An empty first page clears both lists and switches the
                                    // EasyRecyclerView to its empty view.
                                    totalList.clear();
                                    mMyCollectionAdapter.clear();
                                    mMyCollectionAdapter.notifyDataSetChanged();
                                    mRecyclerView.showEmpty();
                                }
                            }
                            // The listeners are set again after each successful response; they
                            // read totalList when the item is pressed, not when they are set.
                            mMyCollectionAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(final int position) {
                                    bookId = totalList.get(position).bid;
                                    L.e("OnItemLongClick---->\nbookId--->"+bookId+"\nposition--->" + position);
                                    // Returning true marks the long press as handled.
                                    showNormalDialog(position);
                                    return true;
                                }
                            });
                            //adapter条目事件监听
                            mMyCollectionAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    bookId = totalList.get(position).bid;
                                    L.e("onItemClick---->\nbookId--->"+bookId+"\nposition--->" + position);
                                    // bookId + "" passes the id as a String.
                                    BookDetailActivity.startAction(null, context, bookId+"","collect");
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<ServerCollectionBean>> response) {
                        // A failed load-more rolls pageNum back so the same page is asked for next
                        // time; a failed refresh only stops the refresh indicator.
                        if (pageNum > 1) {
                            mRefreshLayout.finishLoadmore();
                            pageNum = pageNum-1;
                        } else {
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });
    }

    /**
     * The position is only passed through to doCancleCollection; the negative button has no action
     * of its own besides closing the dialog.
     */
    private void showNormalDialog(final int position){
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("是否取消收藏？");
        normalDialog.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doCancleCollection(position);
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

    /**
     * The DELETE path uses the bookId field, so it depends on bookId still holding the id set by
     * the long press that opened this dialog.
     */
    private void doCancleCollection(final int position) {
        L.e("doCancleCollection---->\nbookId--->"+bookId+"\nposition--->" + position);
        // do a delete request
        OkGo.<LzyResponse<ServerClassLoginBean>>delete("https://api.example/collection/" + bookId)
                .tag(this)
                .headers("AUTHORIZATION", jwt)         //请求头携带token
                .execute(new DialogCallback<LzyResponse<ServerClassLoginBean>>(MyCollectionActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<ServerClassLoginBean>> response) {
                        if (response != null) {
                            // The row is removed from the adapter first, then from totalList, so
                            // the two stay aligned.
                            mMyCollectionAdapter.remove(position);
                            if (totalList.size() > 0) {
                                totalList.remove(position);
                                mMyCollectionAdapter.notifyItemRemoved(position);
                                // 及时刷新数据
                                if (position != totalList.size()) {
                                    mMyCollectionAdapter.notifyItemRangeChanged(position, totalList.size() - position);
                                }
                                mMyCollectionAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ServerClassLoginBean>> response) {
                        if (response != null) {
                            // Shows the exception message; the fixed text appears only when the
                            // response is null.
                            T.showShort(context,response.getException().getMessage());
                        }else{
                            T.showShort(context,"网络请求失败");
                        }
                    }
                });
    }

}
