/*
 * Shows reading-history records through EasyRecyclerView's RecyclerArrayAdapter, which keeps the
 * item list. Every view type gets a ReadRecordHolder built from the parent.
 */
package com.weldaro.lum.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.weldaro.lum.bean.ServerReadHistoryBean;
import com.weldaro.lum.holder.ReadRecordHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ReadRecordAdapter extends RecyclerArrayAdapter<ServerReadHistoryBean.ReadIngRecordBean> {

    public ReadRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReadRecordHolder(parent);
    }
}
