/*
 * Shows the reading history for the stored jwt. Each time the screen resumes, it requests the
 * recent records and fills a new adapter whose items open the book detail screen. The request is
 * tagged with the activity. On failure a short toast shows the exception message, or a generic
 * network-failure text when there is no response.
 */
package com.weldaro.lum.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.BindView;

import com.weldaro.lum.R;
import com.weldaro.lum.adapter.ReadRecordAdapter;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerReadHistoryBean;
import com.weldaro.lum.callback.DialogCallback;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.utils.VegaLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读记录
 */

public class ReadHistoryActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;

    /**
     * Created anew on every successful load, so it exists only after the first response arrives.
     */
    ReadRecordAdapter adapter;
    /**
     * Copy of the records from the latest response, kept alongside the adapter's own items.
     */
    private List<ServerReadHistoryBean.ReadIngRecordBean> totalList;
    /**
     * Token read with an empty default and sent as-is in the AUTHORIZATION header.
     */
    String jwt;

    public static void startAction(Context mContext) {
        Intent intent = new Intent(mContext, ReadHistoryActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.act_read_recrod;
    }

    @Override
    public void initView() {
        // The base layout's right-hand action has no use here, so it is hidden but still keeps its
        // space.
        mDoRight.setVisibility(View.INVISIBLE);
        mTitleTv.setText("阅读记录");
    }

    private void initDatas() {
        // Read on every call so that a token saved by another screen, such as the phone binding
        // one, is used on the next resume.
        jwt = SPUtils.getString(context, "jwt", "");
        // Asks the history endpoint with recent=15, and tag(this) ties the request to this
        // activity.
        OkGo.<LzyResponse<ServerReadHistoryBean>>get("https://api.booksite.example/history").tag(this).headers("AUTHORIZATION", jwt).params("recent", "15")
                .execute(new DialogCallback<LzyResponse<ServerReadHistoryBean>>(this) {
                    @Override
                    public void onSuccess(final Response<LzyResponse<ServerReadHistoryBean>> response) {
                        if (response != null) {
                            // When the record list is null nothing changes, and any earlier
                            // adapter stays in place.
                            if (response.body().data.readIngRecord != null) {
                                // The layout manager and adapter are replaced on every load, so a
                                // resume discards the previous list instead of appending to it.
                                recyclerView.setLayoutManager(new VegaLayoutManager());
                                adapter = new ReadRecordAdapter(context);
                                recyclerView.setAdapter(adapter);
                                totalList = new ArrayList<>();
                                totalList.addAll(response.body().data.readIngRecord);
                                adapter.addAll(totalList);
                                adapter.notifyDataSetChanged();
                                adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // Looks up the book id in the response captured by this
                                        // callback, not in totalList, and passes "history" as the
                                        // source.
                                        BookDetailActivity.startAction(null, context, response.body().data.readIngRecord.get(position).bid + "", "history");
                                    }

                                });
                            }
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<ServerReadHistoryBean>> response) {
                        // The base callback's error handling runs first, and a null response falls
                        // back to the generic message.
                        super.onError(response);
                        if (response != null) {
                            T.showShort(context, response.getException().getMessage());
                        } else {
                            T.showShort(context, "网络请求失败");
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initView refreshes the list each time the user returns to
        // this screen.
        initDatas();
    }

    private void showNormalDialog(final int position) {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("是否删除本条记录");
        normalDialog.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.remove(position);
                        totalList.remove(position);
                        adapter.notifyItemRemoved(position);
                        if (position != totalList.size()) {
                            adapter.notifyItemRangeChanged(position, totalList.size() - position);
                        }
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

}
