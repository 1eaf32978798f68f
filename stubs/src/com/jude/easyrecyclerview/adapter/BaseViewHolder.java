// Stand-in for the EasyRecyclerView library (com.jude.easyrecyclerview), not served by any registry:
// a row holder that fills its row from one item in setData.
package com.jude.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Fills the row from data; subclasses override it. */
    public void setData(M data) {
    }
}
