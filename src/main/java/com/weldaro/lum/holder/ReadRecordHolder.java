/*
 * Inflates item_read_record for the list without attaching it to the parent and finds its four
 * views once. setData then fills them each time the list binds a history record to this row.
 */
package com.weldaro.lum.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.weldaro.lum.R;
import com.weldaro.lum.bean.ServerReadHistoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One reading-history row: cover, book name, writer and when it was last read.
 */
public class ReadRecordHolder extends BaseViewHolder<ServerReadHistoryBean.ReadIngRecordBean> {
    private ImageView mCover;
    private TextView mName;
    private TextView mWriter;
    private TextView mTime;

    public ReadRecordHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_record, parent, false));
        mCover = (ImageView) itemView.findViewById(R.id.iv_record_cover);
        mName = (TextView) itemView.findViewById(R.id.tv_record_name);
        mWriter = (TextView) itemView.findViewById(R.id.tv_record_writer);
        mTime = (TextView) itemView.findViewById(R.id.tv_record_time);
    }

    @Override
    public void setData(ServerReadHistoryBean.ReadIngRecordBean data) {
        // The cover address is a fixed base joined with the book's picture path, so bookPicture
        // must be a path under that base; a null path gives an address ending in "null".
        ImageLoaderUtils.display(itemView.getContext(), mCover, "https://s3.cn-north-1.amazonaws.com.cn/reader-assets" + data.bookPicture);
        mName.setText(data.bookName);
        // With no writer the line is left empty rather than showing the label followed by "null".
        mWriter.setText(data.bookWriter == null ? "" : "作者：" + data.bookWriter);
        // createTime is epoch milliseconds, boxed, hence the null check. Locale.CHINA only sets
        // the formatting symbols; the device's time zone decides the hour shown.
        if (data.createTime != null) {
            mTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(data.createTime)));
        } else {
            // Rows are reused, so without this reset a record with no time would still show the
            // time of the record the row held before.
            mTime.setText("");
        }
    }
}
