/*
 * Lists per-student task results in a RecyclerView whose adapter shares mList with this activity,
 * so each reload refills that list in place and notifies the adapter. The request reads the jwt,
 * the book id and the class id from SharedPreferences at call time, so changes there take effect
 * on the next load. An empty-state text is shown whenever the loaded list is empty.
 */
package com.weldaro.lum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weldaro.lum.R;
import com.weldaro.lum.adapter.ManagerAdapter;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerManagerBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Task results of a class for one book (SP "bookId", class SP "gid"): each student's total,
 * reading, objective and subjective scores. Reloads on every resume, so marks given meanwhile
 * show up.
 */
public class ManagerActivity extends BaseActivity {

    private ManagerAdapter mAdapter;
    /**
     * Shared by reference with ManagerAdapter and only cleared and refilled, never replaced, so
     * the adapter keeps seeing the current rows.
     */
    private List<ServerManagerBean.ClassTasksBean> mList = new ArrayList<>();
    private TextView mEmptyTv;

    /**
     * The book name serves only as the screen title; the book itself is chosen by the SP bookId
     * value, not by this argument.
     */
    public static void startAction(Context context, String bookName) {
        Intent intent = new Intent(context, ManagerActivity.class);
        intent.putExtra("book_name", bookName);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.act_manager;
    }

    @Override
    protected void initView() {
        mTitleTv.setText(getIntent().getStringExtra("book_name"));
        // Hides the base toolbar's right button but keeps its space.
        mDoRight.setVisibility(View.INVISIBLE);
        mEmptyTv = (TextView) findViewById(R.id.tv_manager_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_manager);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ManagerAdapter(context, R.layout.item_manager, mList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        // Loading here instead of in initView covers the first display too, since onResume follows
        // onCreate.
        super.onResume();
        getData();
    }

    private void getData() {
        // Tagged with this activity so the request can be cancelled by tag; an id missing from SP
        // is sent as an empty parameter.
        OkGo.<LzyResponse<ServerManagerBean>>get("http://api.example/task/scores")
                .tag(this)
                .headers("AUTHORIZATION", SPUtils.getString(context, "jwt", ""))
                .params("bid", SPUtils.getString(context, "bookId", ""))
                .params("gid", SPUtils.getString(context, "gid", ""))
                .execute(new MyCallback<LzyResponse<ServerManagerBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<ServerManagerBean>> response) {
                        // Cleared before the check, so a reply with no data or no classTasks
                        // empties the list and shows the empty text instead of keeping the old
                        // rows.
                        mList.clear();
                        if (response.body().data != null && response.body().data.classTasks != null) {
                            mList.addAll(response.body().data.classTasks);
                        }
                        mAdapter.notifyDataSetChanged();
                        // For example, zero rows shows the empty text and three rows hide it.
                        mEmptyTv.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
