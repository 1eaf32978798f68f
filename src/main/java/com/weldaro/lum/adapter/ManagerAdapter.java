/*
 * Renders one row per student for a class task, showing avatar, name, total score, and the read,
 * objective and subjective scores. A score of "-1" marks a part with no result and is shown greyed
 * as "--". When the subjective part is "-1", the row's marking link is also greyed and disabled.
 * Otherwise the link saves the student's id in SPUtils and opens SubjectActivity for that task.
 */
package com.weldaro.lum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weldaro.lum.R;
import com.weldaro.lum.bean.ServerManagerBean;
import com.weldaro.lum.ui.activity.SubjectActivity;
import com.weldaro.lum.utils.SPUtils;

import java.util.List;

public class ManagerAdapter extends BaseQuickAdapter<ServerManagerBean.ClassTasksBean, BaseViewHolder> {

    private Context mContext;
    List<ServerManagerBean.ClassTasksBean> alldata;
    /**
     * Both arrow icons are loaded once in the constructor and shared by every row the adapter
     * binds.
     */
    Drawable blue_right;
    Drawable gray_right;

    public ManagerAdapter(Context context, int layoutResId, List<ServerManagerBean.ClassTasksBean> dataList) {
        super(layoutResId, dataList);
        this.alldata=dataList;
        this.mContext=context;
        blue_right=context.getResources().getDrawable(R.mipmap.blue_manager_right);
        gray_right=context.getResources().getDrawable(R.mipmap.gray_manager_right);
    }

    @Override
    protected void convert(BaseViewHolder helper,final ServerManagerBean.ClassTasksBean item) {

        //获取控件

        ImageView iv_icon= helper.getView(R.id.stu_icon);
        //设置数据
        ImageLoaderUtils.displayRound_circle(mContext,iv_icon, "http://static.example/files"+item.headImg);
        helper.setText(R.id.stu_name,item.studentName);
        // The total is turned into text by concatenation, so a value of 87 shows as "87".
        helper.setText(R.id.stu_all_score,""+item.score.total);

        //查看情况
        lookOver(helper,item);
        //定义完成情况
        comStatues(helper,item);

    }


    /**
     * 查看完成情况
     * @param helper
     */
    private void lookOver(BaseViewHolder helper, final ServerManagerBean.ClassTasksBean item) {
        // Only the subjective score decides whether the student's work can be opened. Both score
        // and score.subject must be non-null, or equals throws.
        if(!item.score.subject.equals("-1")){
            // The click stores the student's sid under "othersid" in SPUtils before starting
            // SubjectActivity with the task's bid and the "hide" and "manager" arguments, so the
            // value is already saved when the new screen starts.
            helper.getView(R.id.tv_do_mark).setEnabled(true);
            ((TextView) helper.getView(R.id.tv_do_mark)).setTextColor(mContext.getResources().getColor(R.color.blue_5297FD));
            ((TextView) helper.getView(R.id.stu_all_score)).setTextColor(mContext.getResources().getColor(R.color.orange_f76031));
            ((TextView) helper.getView(R.id.tv_do_mark)).setCompoundDrawablesWithIntrinsicBounds(null,null,blue_right,null);
            //查看学生作业情况
            helper.getView(R.id.tv_do_mark).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //1.学生的id
                    SPUtils.put(mContext,"othersid",""+item.sid);
                    //2.进入新的页面
                    SubjectActivity.startAction(mContext,item.bid,"hide","manager");
                }
            });
        }else {
            ((TextView) helper.getView(R.id.tv_do_mark)).setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            ((TextView) helper.getView(R.id.stu_all_score)).setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            ((TextView) helper.getView(R.id.tv_do_mark)).setCompoundDrawablesWithIntrinsicBounds(null,null,gray_right,null);
            // Disabling the view is what stops taps here, because a recycled row may still hold
            // the click listener set when it last showed an enabled student.
            helper.getView(R.id.tv_do_mark).setEnabled(false);
        }
    }

    /**
     * 定义完成情况
     * @param helper
     */
    private void comStatues(BaseViewHolder helper,ServerManagerBean.ClassTasksBean item) {
        //获取阅读完成情况
        changeState(item.score.read,helper.getView(R.id.tv_read_score),""+item.score.read);
        //获取客观题完成情况
        changeState(item.score.object,helper.getView(R.id.tv_obj_score),""+item.score.object);
        //主观题完成情况
        changeState(item.score.subject,helper.getView(R.id.tv_sub_score),""+item.score.subject);
    }

    /**
     * type and string come from the same score field, so "12" shows as "12" in blue and "-1" shows
     * as "--" in grey. type must not be null.
     */
    private void changeState(String type, View view_score, String string) {
        if(type.equals("-1")){
            ((TextView)view_score).setText("--");
            ((TextView)view_score).setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        }else {
            ((TextView)view_score).setText(string);
            ((TextView)view_score).setTextColor(mContext.getResources().getColor(R.color.blue_3C8AFF));
        }
    }




}
