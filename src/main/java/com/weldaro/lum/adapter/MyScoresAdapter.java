/*
 * Lists score records, each with its description, points gained and time, and shows a header with
 * the user's total score above the first row only. The total is read from SPUtils under
 * "totalScore" on every bind, so the header shows the value saved most recently.
 */
package com.weldaro.lum.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weldaro.lum.R;
import com.weldaro.lum.bean.ServerMyScoresBean;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;

import java.util.List;

public class MyScoresAdapter extends BaseQuickAdapter<ServerMyScoresBean.ScoresBean, BaseViewHolder> {

    private Context mContext;
    List<ServerMyScoresBean.ScoresBean> alldata;
    String total_score="0";

    public MyScoresAdapter(Context context, int layoutResId, List<ServerMyScoresBean.ScoresBean> dataList) {
        super(layoutResId, dataList);
        this.alldata=dataList;
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerMyScoresBean.ScoresBean item) {
        // A missing key gives "", which makes the header read "我的总分：分". A saved "85" gives
        // "我的总分：85分".
        total_score=SPUtils.getString(mContext,"totalScore","");
        //设置数据
        //顶部正常显示总分
        if(helper.getLayoutPosition()==0){
            L.e("pos-0-->"+helper.getLayoutPosition());
            helper.setText(R.id.item_total_score,"我的总分："+ total_score+"分");
            //控制显示与隐藏
            helper.getView(R.id.rl_title).setVisibility(View.VISIBLE);
            //其他情况
            helper.setText(R.id.ques_type,item.desc);
            helper.setText(R.id.add_scores,item.integral);
            helper.setText(R.id.score_time,item.createTime);
        }else {
            // Hiding is needed because a recycled view that last showed position 0 would otherwise
            // keep the header visible.
            L.e("pos-n-->"+helper.getLayoutPosition());
            //控制显示与隐藏
            helper.getView(R.id.rl_title).setVisibility(View.GONE);
            //其他情况
            helper.setText(R.id.ques_type,item.desc);
            helper.setText(R.id.add_scores,item.integral);
            helper.setText(R.id.score_time,item.createTime);
        }

    }



}
