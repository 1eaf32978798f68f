// Stand-in for the EasyRecyclerView library (com.jude.easyrecyclerview), not served by any registry:
// a support RecyclerView with an empty view and an error view on top; showEmpty/showError swap them in,
// and the list comes back as soon as its adapter has rows.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class EasyRecyclerView extends FrameLayout {

    private final RecyclerView mRecycler;
    private final TextView mEmptyView;
    private final TextView mErrorView;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecycler = new RecyclerView(context);
        addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // In this stub the empty and error views are fixed, centered texts built in code, while
        // the library shows layouts that the app supplies.
        mEmptyView = addStateView(context, "暂无数据");
        mErrorView = addStateView(context, "加载失败");
    }

    private TextView addStateView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = mRecycler.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(mObserver);
        show(mRecycler);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.removeItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecycler.addOnScrollListener(listener);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        show(mErrorView);
    }

    private void update() {
        if (mRecycler.getAdapter() != null && mRecycler.getAdapter().getItemCount() > 0) {
            show(mRecycler);
        }
    }

    private void show(View view) {
        mRecycler.setVisibility(view == mRecycler ? VISIBLE : INVISIBLE);
        mEmptyView.setVisibility(view == mEmptyView ? VISIBLE : GONE);
        mErrorView.setVisibility(view == mErrorView ? VISIBLE : GONE);
    }
}
