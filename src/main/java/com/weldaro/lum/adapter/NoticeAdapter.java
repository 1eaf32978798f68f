/*
 * Binds each notification's title, content and creation time into a list row.
 */
package com.weldaro.lum.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weldaro.lum.R;
import com.weldaro.lum.bean.NoticeBean;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean.NotificationsBean,BaseViewHolder>{

    private Context mContext;
        /**
         * These fields hold only the views of the row bound most recently. convert looks them up
         * again for every row.
         */
        private TextView title;
        private TextView content;
        private TextView txt_notice_time;


    public NoticeAdapter(Context mContext, int layoutResId, List<NoticeBean.NotificationsBean> dataList) {
        super(layoutResId,dataList);
        this.mContext = mContext;
    }


    @Override
    protected void convert(BaseViewHolder helper, NoticeBean.NotificationsBean item) {
        title=helper.getView(R.id.txt_notice_title);
        content=helper.getView(R.id.txt_notice_content);
        txt_notice_time=helper.getView(R.id.txt_notice_time);
        // A null field is skipped, so its view keeps whatever text it already had, which for a
        // recycled row is the previous notification's text.
        if(item.getTitle()!=null){
            title.setText(item.getTitle());
        }
        if(item.getContent()!=null){
            content.setText(item.getContent());
        }
        if(item.getCreatedAt()!=null){
            txt_notice_time.setText(item.getCreatedAt());
        }
    }


}
