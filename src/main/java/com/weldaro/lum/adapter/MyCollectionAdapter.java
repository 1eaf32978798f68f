/*
 * Binds collected-book entries to grid cells. RecyclerArrayAdapter keeps the list,
 * OnCreateViewHolder makes a CollectionHolder for each cell, and setData fills its cover and name
 * from each entry.
 */
package com.weldaro.lum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.weldaro.lum.R;
import com.weldaro.lum.bean.ServerCollectionBean;

/**
 * Grid of collected books: cover and name.
 */
public class MyCollectionAdapter extends RecyclerArrayAdapter<ServerCollectionBean.CollectionBean> {

    public MyCollectionAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every cell uses the same holder and layout.
        return new CollectionHolder(parent);
    }

    /**
     * Looks up both views once in the constructor so setData only has to set their contents.
     */
    static class CollectionHolder extends BaseViewHolder<ServerCollectionBean.CollectionBean> {
        private ImageView mCover;
        private TextView mName;

        CollectionHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false));
            mCover = (ImageView) itemView.findViewById(R.id.iv_collection_cover);
            mName = (TextView) itemView.findViewById(R.id.tv_collection_name);
        }

        @Override
        public void setData(ServerCollectionBean.CollectionBean data) {
            // bookPicture is appended unchanged to a fixed base address that ends without a slash,
            // so the stored path supplies any separator; a null path turns into the text "null".
            ImageLoaderUtils.display(itemView.getContext(), mCover, "https://s3.cn-north-1.amazonaws.com.cn/reader-assets" + data.bookPicture);
            mName.setText(data.bookName);
        }
    }
}
