/*
 * Binds task list rows, which are either a tappable ad banner (task_type "1") or a book task.
 * Ended tasks show view and summary buttons. Running tasks show days left, a progress bar and a
 * row click into the book detail. Book id, task id and progress values are written to SPUtils
 * before another screen is opened, because these screens get them from there. Three status views
 * are coloured by whether each read, objective and subjective state is "1".
 */
package com.weldaro.lum.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weldaro.lum.R;
import com.weldaro.lum.bean.ServerTasksBean;
import com.weldaro.lum.ui.activity.BannersDetailActivity;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.ManagerActivity;
import com.weldaro.lum.ui.activity.WebTaskSummary;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;

import java.util.List;

/**
 * 任务列表adapter
 */
public class TaskAdapter extends BaseQuickAdapter<ServerTasksBean.TasksBean, BaseViewHolder> {
    private Context mContext;
    /**
     * The list passed to the constructor; this class only keeps it.
     */
    List<ServerTasksBean.TasksBean> alldata;
    public TaskAdapter(Context context, int layoutResId, List<ServerTasksBean.TasksBean> dataList) {
        super(layoutResId, dataList);
        this.alldata=dataList;
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ServerTasksBean.TasksBean item) {
        // Only the row at layout position 0 gets the new icon.
        int position = helper.getLayoutPosition();
        if (position==0){
            helper.getView(R.id.isNewIcon).setVisibility(View.VISIBLE);
        }else { helper.getView(R.id.isNewIcon).setVisibility(View.GONE);
        }
        // A recycled row keeps the click of the task it showed; only a running task sets one.
        helper.getView(R.id.rv_item_dg).setOnClickListener(null);
         //task_type为1显示广告横幅，否则显示任务
        if (item.task_type.equals("1")){
            helper.getView(R.id.img_banner).setVisibility(View.VISIBLE);
            helper.getView(R.id.linea_book).setVisibility(View.GONE);
            // The banner row hides the book layout and opens the task's link URL in
            // BannersDetailActivity.
            ImageLoaderUtils.display_ad(mContext, helper.getView(R.id.img_banner),item.banner);
            helper.getView(R.id.img_banner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BannersDetailActivity.class);
                    intent.putExtra("url",item.link);
                    mContext.startActivity(intent);
                }
            });
        }else {
            helper.getView(R.id.img_banner).setVisibility(View.GONE);
            helper.getView(R.id.linea_book).setVisibility(View.VISIBLE);
            // Written on every bind of a book row, so the stored overtime is that of the last book
            // row bound.
            SPUtils.put(mContext,"overtime",item.overTime);
            helper.setText(R.id.done_count,item.rate);
            // Branches on the tag text; any other tag is treated as a running task.
            if (item.tag_kinds.equals("已结束")){
                // 已结束==》查看和小结按钮
                SPUtils.put(mContext,"bookId",item.book.bid);
                helper.getView(R.id.ll_progress_manager).setVisibility(View.GONE);
                helper.getView(R.id.ll_btn_mannager).setVisibility(View.VISIBLE);
                helper.getView(R.id.overlook_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click writes bookId again so ManagerActivity reads this row's book
                        // and not the last one bound.
                        SPUtils.put(mContext, "bookId", item.book.bid);
                        L.e("\n查看点击：" + position + "\nbid--->" + item.book.bid);
                        ManagerActivity.startAction(mContext,item.book.book_name);
                    }
                });

                helper.getView(R.id.task_result_tv).setBackground(mContext.getResources().getDrawable(R.drawable.question_obj_orage));
                helper.setTextColor(R.id.task_result_tv,mContext.getResources().getColor(R.color.all_btn_orage));
                helper.getView(R.id.task_result_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.e("\n小结点击：" + position + "\nbid--->" + item.book.bid);
                        // WebTaskSummary is started without extras, so it depends on this bookId
                        // being stored first.
                        SPUtils.put(mContext,"bookId",item.book.bid);
                        mContext.startActivity(new Intent(mContext, WebTaskSummary.class));

                    }
                });
            }else {
                helper.getView(R.id.ll_progress_manager).setVisibility(View.VISIBLE);
                // Running task: progress is the share of days elapsed. For example, total_day 4
                // and rest_day 1 give yetday 3, v 0.75 and percent 75; the int cast drops any
                // fraction, so 2 of 3 days shows 66.
                helper.setText(R.id.days_left_tv, "剩余" + item.rest_day + "天");
                int yetday = item.total_day - item.rest_day;
                float v = (float) yetday / item.total_day;
                int percent = (int) (v * 100);
                helper.setProgress(R.id.progressBar2, percent);
                helper.getView(R.id.ll_btn_mannager).setVisibility(View.GONE);

                // Before opening, the click stores ids, day counts, rate and the three state flags
                // for later screens.
                helper.getView(R.id.rv_item_dg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookDetailActivity.startAction(null, mContext, item.book.bid,"task");
                        L.e("\n条目点击：" + position + "\nbid--->" + item.book.bid);
                        SPUtils.put(mContext, "bookId", item.book.bid);
                        SPUtils.put(mContext, "taskId", item.id);
                        SPUtils.put(mContext, "total_day", item.total_day + "");
                        SPUtils.put(mContext, "rest_day", item.rest_day + "");
                        SPUtils.put(mContext, "rate", item.rate);
                        SPUtils.put(mContext, "readStatus", item.state.read);
                        SPUtils.put(mContext, "objectStatus", item.state.object);
                        SPUtils.put(mContext, "subjectStatus", item.state.subject);
                    }
                });
            }

            // The status views are coloured for ended and running tasks alike.
            changeState(item.state.read, helper.getView(R.id.read_tv));
            changeState(item.state.object, helper.getView(R.id.object_tv));
            changeState(item.state.subject, helper.getView(R.id.subject_tv));

            // The book cover path is relative and is appended to the fixed media host prefix.
            ImageLoaderUtils.display(mContext, helper.getView(R.id.iv), "http://media.example/oss" + item.book.book_picture);
            helper.setText(R.id.book_name, item.book.book_name)
                    .setText(R.id.author_name, "作者：" + item.book.book_writer)
            ;
        }
    }


    /**
     * "1" means done: blue background with white text. Any other value gets a white background
     * with gray text. state must not be null, since equals is called on it, and stateView must be
     * a TextView for the cast.
     */
    private void changeState(String state, View stateView) {
        if (state.equals("1")) {
//            1完成
            stateView.setBackground(mContext.getResources().getDrawable(R.drawable.btn_shape_blue));
            ((TextView)stateView).setTextColor(mContext.getResources().getColor(R.color.white));
        } else  {
            stateView.setBackground(mContext.getResources().getDrawable(R.drawable.btn_shape_white));
            ((TextView)stateView).setTextColor(mContext.getResources().getColor(R.color.gray_normal));

        }


    }



}
