/*
 * Shows a teacher's paged task list for one class, loading 15 tasks per page and labelling each
 * task with the school year it was created in. initView reads the token and class id, attaches the
 * adapter to the shared totalList, and wires pull-to-refresh (page 1) and load-more (next page) to
 * getTasksData. A successful page goes through addDatas to change2group, which sets the year
 * labels, appends to totalList and redraws. EventBus messages either update one task's completion
 * time in place or switch to another class and reload from page 1.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.clickToShelfPageEvevt;
import com.weldaro.lum.bean.teacher.ChangeTaskEvevt;
import com.weldaro.lum.bean.teacher.TeacherTaskBean;
import com.weldaro.lum.bean.teacher.taskClassEvent;
import com.weldaro.lum.bean.teacher.updeTaskEvevt;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.ui.fragment.teacher.adapter.TeacherTaskAdapter;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.DynamicTimeFormat;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class TeacherTasksFragmnet extends BaseLazyFragment {

    @BindView(R.id.recyclerView)
    EasyRecyclerView mRv;
    @BindView(R.id.add_task)
    ImageView add_task;
    @BindView(R.id.smartLayout)
    RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    TeacherTaskAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so changes show after notifyDataSetChanged; a
     * first page clears it, later pages append to it.
     */
    List<TeacherTaskBean.TasksBean> totalList;
    String jwt;
    private boolean visible = true;
    /**
     * Class whose tasks are listed; empty or "-1" means no class, and getTasksData then only shows
     * the empty view without a request.
     */
    String classId = null;
    /**
     * Page number counted from 1 and sent as the page parameter; it also decides whether a
     * response is handled as a refresh (1) or a load-more (above 1).
     */
    private int pageNum;
    private int distance;

    @Override
    protected int setLayoutId() {
        return R.layout.fra_teacher_tasks;
    }

    @Override
    protected void initView() {
        // The token is sent unchanged as the AUTHORIZATION header of every task request.
        jwt = SPUtils.getString(getContext(), "jwt", "");
        classId = SPUtils.getString(getContext(), "class_id", "");
        pageNum = 1;
        L.e("classId" + "\nclassId-->" + classId);

        totalList = new ArrayList<>();

        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setSpinnerStyle(SpinnerStyle.Scale);                    //设置 Header 为 拉伸的样式
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        // The add button does no work here; it only posts an event with key "add_task" and 2 for
        // whichever subscriber handles it.
        add_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布事件
                EventBus.getDefault().post(new clickToShelfPageEvevt("add_task", 2));
            }
        });

        // The adapter must exist before any load, since change2group calls notifyDataSetChanged on
        // it.
        showTaskList();
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is bumped before the request; an empty or failed later page moves
                // it back so the next load-more asks for the same page again.
                pageNum++;
                getTasksData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from the first page, so its result replaces the list
                // instead of appending.
                pageNum = 1;
                getTasksData();
            }
        });
    }

    //全局刷新--监听到EventBus消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ChangeTaskEvevt event) {

        // The event's index is used as a position in totalList, so it must point at a loaded item;
        // only completeTime changes, then the whole list redraws.
        if (event != null) {
            L.e("收到消息：【" + event.getMessage() + "】" + "\npos--" + event.getIndex());
            totalList.get(event.getIndex()).completeTime = event.getCompleteTime();
            mAdapter.notifyDataSetChanged();
        }
    }

    //有班级布置任务时收到消息 --> 刷新当前任务列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(updeTaskEvevt event) {
        if (event != null) {
            L.e("收到消息：【" + event.getMessage() + "】" + "\nclassId--" + event.getClassId());
            //发布事件，通知发布任务后的班级名称
            EventBus.getDefault().post(new taskClassEvent("修改班级名字",
                    SPUtils.getString(getContext(), "task_class", "")));


            // Switching class restarts paging, so the new class's first page replaces the old
            // class's tasks rather than being appended to them.
            pageNum = 1;
            classId = event.getClassId();
            getTasksData();
        }
    }

    /**
     * Requests page pageNum for classId and routes the answer by pageNum: page 1 closes the
     * refresh spinner and replaces the list, later pages close the load-more spinner and append.
     */
    private void getTasksData() {

        // Without a usable class no request is made; the spinner matching the current mode is
        // still closed so it does not keep spinning.
        if (!TextUtils.isEmpty(classId) && !classId.equals("-1")) {
            OkGo.<LzyResponse<TeacherTaskBean>>get("https://api.example/teacher/task")
                    .tag(this)
                    .headers("AUTHORIZATION", jwt)
                    .params("classId", classId)
                    .params("page", pageNum)
                    .params("num", "15")
                    .execute(new MyCallback<LzyResponse<TeacherTaskBean>>(getActivity()) {
                        @Override
                        public void onSuccess(Response<LzyResponse<TeacherTaskBean>> response) {
                            if (response != null) {
                                if (response.body().data.tasks != null) {
                                    if (pageNum > 1) {
                                        mRefreshLayout.finishLoadmore();
                                        // An empty later page means the server has no more tasks;
                                        // the counter is stepped back and the user is told
                                        // everything has loaded.
                                        if (response.body().data.tasks.size() > 0) {
                                            addDatas(response.body().data);
                                        } else {
                                            pageNum--;
                                            T.showShort(getContext(), "数据全部加载完毕");
                                        }
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.setEnableRefresh(false);

                                        if (response.body().data.tasks.size() > 0) {
                                            // The old list is cleared only when a non-empty first
                                            // page has arrived, so it is replaced in one step.
                                            totalList.clear();
                                            addDatas(response.body().data);
                                        } else {
                                            L.e("null");
                                            mRv.showEmpty();
                                        }
                                    }

                                } else {
                                    L.e("null");
                                    mRv.showEmpty();
                                }

                            }

                        }

                        @Override
                        public void onError(Response<LzyResponse<TeacherTaskBean>> response) {
                            super.onError(response);
                            // The spinner that was started is closed; a failed load-more keeps the
                            // loaded pages, a failed first page shows the empty view.
                            if (pageNum > 1) {
                                mRefreshLayout.finishLoadmore();
                                pageNum--;
                            } else {
                                mRefreshLayout.finishRefresh();
                                mRv.showEmpty();
                            }
                        }
                    });
        } else {
            L.e("classId空");
            if (pageNum > 1) {
                mRefreshLayout.finishLoadmore();
            } else {
                mRefreshLayout.finishRefresh();
            }

            mRv.showEmpty();
        }

    }

    /**
     * Labels each task in the page with the school year of its createTime, keeps the label only on
     * the first task of each year within this page, then appends the page to totalList and
     * redraws. createTime must start with a four-digit year and have the month between its first
     * and last '-', otherwise substring or parseInt throws.
     */
    private void change2group(TeacherTaskBean data) {

        int len = data.tasks.size();
        for (int i = 0; i < len; i++) {
            String createTime = data.tasks.get(i).createTime;
            String year = createTime.substring(0, 4);
            String month = createTime.substring(createTime.indexOf("-") + 1, createTime.lastIndexOf("-"));

            // For example "2019-10-05" gives month 10 and the label 2019-2020学年, while
            // "2020-03-01" gives month 3 and the same label 2019-2020学年.
            int monthNum = Integer.parseInt(month);
            int yearNum = Integer.parseInt(year);
            //9月及以后属于当年开始的学年，否则属于上一年开始的学年
            if (monthNum >= 9)
                data.tasks.get(i).yearMonth = yearNum + "-" + (yearNum + 1) + "学年";
            else
                data.tasks.get(i).yearMonth = (yearNum - 1) + "-" + yearNum + "学年";

        }

        //item两两比较，如果学年相同，则只保留第一个，后面的设置为null
        for (int i = 0; i < len; i++) {
            // Every later task with the same label as task i loses its label; a nulled label is
            // then skipped by the isEmpty check, so each year keeps one label at its earliest
            // position. Only tasks in this page are compared with each other.
            for (int j = i + 1; j < len; j++) {
                String preYear = data.tasks.get(i).yearMonth;
                String nextYear = data.tasks.get(j).yearMonth;
                if (!TextUtils.isEmpty(preYear) && !TextUtils.isEmpty(nextYear)) {
                    if (preYear.equals(nextYear)) {
                        data.tasks.get(j).yearMonth = null;
                    }
                }

            }
        }

        totalList.addAll(data.tasks);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Single entry point for a loaded page; all grouping and list updates happen in change2group.
     */
    private void addDatas(TeacherTaskBean data) {
        change2group(data);
    }

    private void showTaskList() {

        // Vertical and not reversed, so tasks appear in the order the server returned them.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(manager);
        mAdapter = new TeacherTaskAdapter(getContext(), R.layout.item_teacher_task, totalList, getFragmentManager());

        mRv.setAdapter(mAdapter);
    }

    /**
     * 显示FAB按钮
     *
     * @param view 要显示动画的组件
     */
    public void showFABAnimation(View view) {
        // With one target value per property the animation starts from the view's current alpha
        // and scale, so it can reverse a hide that is still running; it lasts 400 ms.
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha, pvhScaleX, pvhScaleY).setDuration(400).start();
    }

    /**
     * 隐藏FAB按钮
     *
     * @param view 要隐藏动画的组件
     */
    public void hideFABAnimation(View view) {
        // Fades and shrinks the view to nothing over 400 ms; its visibility is not changed, it
        // only becomes invisible through alpha and scale 0.
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha, pvhScaleX, pvhScaleY).setDuration(400).start();
    }
}
