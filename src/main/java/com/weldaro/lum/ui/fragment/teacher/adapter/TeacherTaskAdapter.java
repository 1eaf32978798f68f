/*
 * Binds each teacher reading task to a list row, showing the book, the start and end dates, the
 * completion rate and a day-based progress bar, and lets the teacher edit, delete or open the
 * task's book. While binding each row, convert also clears repeated month labels in the shared
 * task list, so that only the first task of each month shows a header. The edit, manage and detail
 * taps write the book and class ids into SPUtils preferences before opening the next screen.
 * Deletion first asks for confirmation, then sends a DELETE request. Only after the server
 * confirms is the row removed locally.
 */
package com.weldaro.lum.ui.fragment.teacher.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseBean;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.teacher.TeacherTaskBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.ManagerActivity;
import com.weldaro.lum.ui.fragment.teacher.ChangeBottomDialog;
import com.weldaro.lum.utils.DateUtils;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter over TeacherTaskBean.TasksBean rows. It needs a FragmentManager so that the edit action
 * can show ChangeBottomDialog.
 */
public class TeacherTaskAdapter extends BaseQuickAdapter<TeacherTaskBean.TasksBean, BaseViewHolder> {
    /**
     * The list that is also handed to the base adapter. convert rewrites the yearMonth fields in
     * it, and deletion reads task ids and headers from it by position.
     */
    List<TeacherTaskBean.TasksBean> alldata;
    private Context mContext;
    FragmentManager fragmentManager;

    public TeacherTaskAdapter(Context context, int layoutResId, List<TeacherTaskBean.TasksBean> datas, FragmentManager fragmentManager) {
        super(layoutResId, datas);
        this.alldata = datas;
        mContext = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherTaskBean.TasksBean item) {
        // Captured at bind time and used by every click handler below, so a handler acts on the
        // row's position as of its last bind.
        int position = helper.getLayoutPosition();
        TextView days_left_tv = helper.getView(R.id.days_left_tv);
        TextView start_time_tv = helper.getView(R.id.start_time_tv);
        TextView end_time_tv = helper.getView(R.id.end_time_tv);
        TextView wancheng = helper.getView(R.id.wancheng);
        TextView wanchengf = helper.getView(R.id.wanchengf);
        TextView done_count = helper.getView(R.id.done_count);
        TextView task_term_num = helper.getView(R.id.task_term_num);
        TextView start_t_tv = helper.getView(R.id.start_t_tv);
        TextView end_t_tv = helper.getView(R.id.end_t_tv);
        ImageView days_left0_iv = helper.getView(R.id.days_left0_iv);
        ProgressBar progressBar = helper.getView(R.id.pb);
        // Both dates default to now, so if either string fails to parse, the day counts are
        // measured from the current moment instead.
        Date createDate = new Date();
        Date completeDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The delete button only opens a confirmation dialog; nothing is removed until the user
        // confirms and the server answers.
        helper.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalDialog(position);
            }
        });
        helper.getView(R.id.ll2change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the book, its cover URL and the task dates under fixed keys, then opens
                // ChangeBottomDialog with the task id as a string and this row's position.
                SPUtils.put(mContext, "bookId", item.book.id + "");
                SPUtils.put(mContext, "book_task_name", "" + item.book.name);
                SPUtils.put(mContext, "bookimg_task", "http://storage.example/books" + item.book.img);
                SPUtils.put(mContext, "bookauthor_task", item.book.writer);
                SPUtils.put(mContext, "task_complete_time", item.completeTime + "");
                SPUtils.put(mContext, "task_create_time", item.createTime + "");
                L.e("\n修改：" + position + "\nbid--->" + item.book.id + "\ntaskid--->" + item.id + "\nbookname--->" + (item.book.name) + "\nbookauthor--->" + item.book.writer + "\ncompleteTime--->" + item.completeTime + "\ncreateTime--->" + item.createTime);
                ChangeBottomDialog dialog = new ChangeBottomDialog(false, item.id + "", position);
                dialog.show(fragmentManager);
            }
        });
        try {
            createDate = dateFormat.parse(item.createTime);
            completeDate = dateFormat.parse(item.completeTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Formatting and re-parsing with the date-only pattern cuts the time of day, so today
        // compares to the parsed midnight dates in whole days.
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String dataStrNew = dateFormat.format(curDate);
        try {
            curDate = dateFormat.parse(dataStrNew);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Span, elapsed and remaining days come from DateUtils.getIntervalDays. Progress is the
        // elapsed share in percent: 3 of 10 days gives (3f/10)*100 = 30. With a zero span, the
        // float division gives NaN or infinity, which the int cast turns into 0 or
        // Integer.MAX_VALUE.
        int maxProgress = DateUtils.getIntervalDays(createDate, completeDate);
        int completedProgress = DateUtils.getIntervalDays(createDate, curDate);
        int residualProgress = DateUtils.getIntervalDays(curDate, completeDate);
        int currentProgress = (int) (((float) completedProgress / maxProgress) * 100);
        // More than zero remaining days counts as still running (orange, with a days-left label).
        // Zero or fewer counts as finished (green, with the icon in place of the label).
        if (residualProgress > 0) {
            days_left_tv.setVisibility(View.VISIBLE);
            days_left0_iv.setVisibility(View.GONE);
            days_left_tv.setText("剩余" + residualProgress + "天");

            days_left_tv.setTextColor(mContext.getResources().getColor(R.color.orange_progress));
            start_t_tv.setTextColor(mContext.getResources().getColor(R.color.orange_progress));
            end_t_tv.setTextColor(mContext.getResources().getColor(R.color.orange_progress));
            start_time_tv.setTextColor(mContext.getResources().getColor(R.color.orange_progress));
            end_time_tv.setTextColor(mContext.getResources().getColor(R.color.orange_progress));
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.custom_progressbar_orange));

            done_count.setTextColor(mContext.getResources().getColor(R.color.gray_656565));
            wancheng.setTextColor(mContext.getResources().getColor(R.color.gray_656565));
            wanchengf.setTextColor(mContext.getResources().getColor(R.color.gray_656565));
            // A task that started today computes 0 percent, so the bar is set to 5 to show a
            // visible sliver instead of an empty track.
            if (currentProgress == 0)
                progressBar.setProgress(5);
            else
                progressBar.setProgress(currentProgress);
        } else {
            days_left_tv.setVisibility(View.GONE);
            days_left0_iv.setVisibility(View.VISIBLE);
            start_t_tv.setTextColor(mContext.getResources().getColor(R.color.green_71c244));
            end_t_tv.setTextColor(mContext.getResources().getColor(R.color.green_71c244));
            start_time_tv.setTextColor(mContext.getResources().getColor(R.color.green_71c244));
            end_time_tv.setTextColor(mContext.getResources().getColor(R.color.green_71c244));
            done_count.setTextColor(mContext.getResources().getColor(R.color.green_71c244));
            wancheng.setTextColor(mContext.getResources().getColor(R.color.green_71c244));
            wanchengf.setTextColor(mContext.getResources().getColor(R.color.green_71c244));

            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.custom_progressbar_completed));
            progressBar.setProgress(currentProgress);
        }
        // The total span in days is shown even when the dates failed to parse, in which case it
        // comes from the default dates.
        helper.setText(R.id.tv_max_day, maxProgress + "天");
        L.e("\npos-->" + position + "\ncreateTime-->" + item.createTime + "\n" + residualProgress + " + " + completedProgress + " = " + maxProgress + "\ncurrentProgress---》" + currentProgress + "\nyearMonth-->" + item.yearMonth);
        // Only the first task of each month keeps its yearMonth header
        for (int i = 0; i < alldata.size(); i++) {
            // Compares every pair in list order and nulls the later duplicate, which changes the
            // data itself. For example, months A, A, B, A become A, null, B, null. This runs on
            // every bind, over the whole list.
            for (int j = i + 1; j < alldata.size(); j++) {
                String preYear = alldata.get(i).yearMonth;
                String nextYear = alldata.get(j).yearMonth;
                if (!TextUtils.isEmpty(preYear) && !TextUtils.isEmpty(nextYear) && preYear.equals(nextYear)) {
                    alldata.get(j).yearMonth = null;
                }
            }
        }
        // The header shows only when this item still has a month after the pass above. The inner
        // loop only logs the entries that match.
        if (!TextUtils.isEmpty(item.yearMonth)) {
            for (int i = 0; i < alldata.size(); i++) {
                if (!TextUtils.isEmpty(alldata.get(i).yearMonth) && alldata.get(i).yearMonth.equals(item.yearMonth)) {
                    L.e("alldata--->\nget(" + i + ")---" + alldata.get(i).yearMonth + "\nitem---" + item.yearMonth);
                }
            }
            task_term_num.setVisibility(View.VISIBLE);
            task_term_num.setText(item.yearMonth);
        } else {
            task_term_num.setVisibility(View.GONE);
        }
        start_time_tv.setText(item.createTime + "");
        end_time_tv.setText(item.completeTime + "");
        done_count.setText(item.completeRate + "");
        // The cover URL is the storage prefix followed by the book's img path. The same string is
        // saved when editing.
        ImageLoaderUtils.display(mContext, helper.getView(R.id.iv), "http://storage.example/books" + item.book.img);
        helper.setText(R.id.book_name, item.book.name);
        helper.setText(R.id.author_name, "作者：" + item.book.writer);
        // Tapping the book info saves the book and class ids, then opens ManagerActivity titled
        // with the book name.
        helper.getView(R.id.ll_book_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.e("\n管理：" + position + "\nbid--->" + item.book.id + "\ngid--->" + item.classX.id);
                SPUtils.put(mContext, "bookId", item.book.id + "");
                SPUtils.put(mContext, "gid", item.classX.id + "");
                ManagerActivity.startAction(mContext, item.book.name);
            }
        });
        // Tapping the cover saves the same ids and opens BookDetailActivity with the book id and
        // the "teachertask" source tag.
        helper.getView(R.id.iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.e("\n详细：" + position + "\nbid--->" + item.book.id + "\ngid--->" + item.classX.id);
                SPUtils.put(mContext, "bookId", item.book.id + "");
                SPUtils.put(mContext, "gid", item.classX.id + "");
                BookDetailActivity.startAction(null, mContext, item.book.id + "", "teachertask");
            }
        });
    }

    /**
     * pos is the layout position captured when the row was bound. It indexes alldata both for the
     * request URL and for the local removal.
     */
    private void showNormalDialog(final int pos) {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(mContext);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("是否删除任务");
        normalDialog.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty list sends nothing. Otherwise pos must still fall inside the
                        // list, because get(pos) is read before the request is made.
                        if (alldata.size() > 0) {
                            // The request carries the stored "jwt" preference in the AUTHORIZATION
                            // header (empty if it was never saved) and is tagged with this click
                            // listener.
                            OkGo.<LzyResponse<BaseBean>>delete("http://api.example/teacher/task/" + alldata.get(pos).id)
                                    .tag(this)
                                    .headers("AUTHORIZATION", SPUtils.getString(mContext, "jwt", ""))
                                    .execute(new MyCallback<LzyResponse<BaseBean>>() {
                                        @Override
                                        public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                                            if (response != null) {
                                                T.showShort(mContext, "已删除");
                                                // The row is removed from the adapter only after the
                                                // server call succeeds, by the position captured
                                                // when the dialog opened. A month header passes to
                                                // the next task of that month, and the rows below
                                                // are bound again with it and their new positions.
                                                if (pos + 1 < alldata.size() && TextUtils.isEmpty(alldata.get(pos + 1).yearMonth)) {
                                                    // This passes the month down only when the next row
                                                    // has no header of its own, which means it belongs
                                                    // to the same month after the de-duplication pass.
                                                    alldata.get(pos + 1).yearMonth = alldata.get(pos).yearMonth;
                                                }
                                                remove(pos);
                                                // A full refresh rebinds every row, so each click
                                                // handler captures its new position and the header
                                                // checks run again.
                                                notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onError(Response<LzyResponse<BaseBean>> response) {
                                            super.onError(response);
                                            if (response != null) {
                                                // A non-null response shows its exception's message,
                                                // and a null one shows a generic network-failure
                                                // toast.
                                                T.showShort(mContext, response.getException().getMessage());
                                            } else {
                                                T.showShort(mContext, "网络请求失败");
                                            }
                                        }
                                    });
                        }
                    }
                });
        // The "no" button has an empty handler, so choosing it just closes the dialog and leaves
        // the list unchanged.
        normalDialog.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }
}
