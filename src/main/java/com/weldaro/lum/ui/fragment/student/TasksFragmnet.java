/*
 * Shows one paged list of a student's tasks, not ended or ended according to the tasks_index
 * argument, with a sticky title over completed tasks. initView resets state, builds the adapter
 * and decoration over totalList, hooks pull-to-refresh and load-more, and fetches page 1. Each
 * page of ten is split into banner, unfinished and finished buckets and appended to totalList in
 * that order. On the not-ended list, newtaskData events delivered on the main thread update a
 * matching task's progress, and reSortData relabels it, drops it when its days run out, or moves
 * it to the start of the completed block.
 */
package com.weldaro.lum.ui.fragment.student;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.PowerGroupListener;
import com.weldaro.lum.R;
import com.weldaro.lum.adapter.TaskAdapter;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerTasksBean;
import com.weldaro.lum.bean.student.newtaskData;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.DisplayUtil;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class TasksFragmnet extends BaseLazyFragment{

    @BindView(R.id.recyclerView)
    EasyRecyclerView mRv;

    TaskAdapter mAdapter;
    /**
     * "0" or "1" as passed by TaskMainFragment; sent as the ended query parameter, and it chooses
     * the tag_kinds label and whether onMessage acts.
     */
    private String index;
    /**
     * 1-based page being requested; raised before a load-more and rolled back when that page fails
     * or comes back empty.
     */
    private int pageNum;
    /**
     * Backing list handed to TaskAdapter and read by the sticky decoration, so both see in-place
     * changes; mAdapter.notifyDataSetChanged must follow each change.
     */
    List<ServerTasksBean.TasksBean> totalList = new ArrayList<>();
    /**
     * Per-response scratch buckets, cleared at the start of every addDatas before tasks are sorted
     * into them.
     */
    List<ServerTasksBean.TasksBean> finishDatas = new ArrayList<>();
    List<ServerTasksBean.TasksBean> unFinishDatas = new ArrayList<>();
    List<ServerTasksBean.TasksBean> bannertask = new ArrayList<>();
    PowerfulStickyDecoration decoration;

    @BindView(R.id.smartLayout)
    RefreshLayout mRefreshLayout;

    private ClassicsHeader mClassicsHeader;

    String jwt;

    /**
     * True while the scroll listener has paused Glide, so a resume only follows a pause.
     */
    boolean sIsScrolling ;

    @Override
    protected int setLayoutId() {
        return R.layout.fra_tasks;
    }


    @Override
    protected void initView() {

        if (getArguments() != null) {
            index = getArguments().getString("tasks_index");
        }

        jwt = SPUtils.getString(getContext(), "jwt", "");

        // Starts from page 1 with empty lists before the list UI is built.
        pageNum = 1;
        totalList.clear();
        finishDatas.clear();
        unFinishDatas.clear();
        bannertask.clear();

        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setSpinnerStyle(SpinnerStyle.Scale);
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        // Must run before any fetch, because it creates mAdapter, which addDatas notifies.
        showTaskList();
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advance the page first; getTasksData rolls it back if the page is empty or the
                // request fails.
                pageNum++;
                getTasksData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                getTasksData();
            }
        });

        getTasksData();


    }


    private void getTasksData() {

        // Asks for ten tasks of page pageNum for this list's ended value, authorised with the
        // stored jwt and tagged with this fragment for cancellation.
        OkGo.<LzyResponse<ServerTasksBean>>get("http://service.example/tasks")
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .params("ended", index)
                .params("page", pageNum + "")
                .params("num", "10")
                .execute(new MyCallback<LzyResponse<ServerTasksBean>>(getActivity()) {
                    @Override
                    public void onSuccess(final Response<LzyResponse<ServerTasksBean>> response) {
                        if (response != null) {

                            // A null tasks list shows the empty state; a non-null but empty list
                            // does not.
                            if (response.body().data.tasks != null) {
                                // Load-more branch: an empty page means nothing remains, so
                                // pageNum is rolled back, e.g. an empty page 3 leaves pageNum at 2
                                // and the next load-more asks for page 3 again.
                                if (pageNum > 1) {
                                    mRefreshLayout.finishLoadmore();
                                    if (response.body().data.tasks.size() > 0) {
                                        addDatas(response);
                                    } else {
                                        pageNum -= 1;
                                        T.showShort(getContext(), "数据全部加载完毕");
                                    }
                                } else {
                                    // First-page branch: stops the refresh animation and then
                                    // turns pull-to-refresh off for this list.
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.setEnableRefresh(false);
                                    if (response.body().data.tasks.size() > 0) {
                                        addDatas(response);
                                    }
                                }
                            } else {
                                L.e("null");
                                mRv.showEmpty();
                            }

                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ServerTasksBean>> response) {
                        super.onError(response);
                        if (response != null) {
                            T.showShort(getContext(), response.getException().getMessage());
                        } else {
                            T.showShort(getContext(), "网络请求失败");
                        }
                        if (pageNum > 1) {
                            mRefreshLayout.finishLoadmore();
                            pageNum -= 1;
                        } else {
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });
    }

    /**
     * Every task gets tag_kinds from index (ended for "1", not ended otherwise); task_type "0"
     * tasks are split by state.finished into unfinished and finished with a matching
     * group_statues, and any other type goes to the banner bucket with no group label. Example:
     * [type 0 finished, type 1, type 0 unfinished] is appended as [type 1, unfinished, finished];
     * each page's block keeps this order, so over several pages the groups repeat.
     */
    private void addDatas(Response<LzyResponse<ServerTasksBean>> response) {

        unFinishDatas.clear();
        finishDatas.clear();
        bannertask.clear();
        for (int i = 0; i < response.body().data.tasks.size(); i++) {
            if (index.equals("1")) {
                response.body().data.tasks.get(i).tag_kinds = "已结束";
            } else {
                response.body().data.tasks.get(i).tag_kinds = "未结束";
            }
            if (response.body().data.tasks.get(i).task_type.equals("0")) {//0说明是圆点任务列表中的数据
                // Only "0" counts as unfinished; any other value of state.finished is treated as
                // finished.
                if (response.body().data.tasks.get(i).state.finished.equals("0")) {//0未完成
                    response.body().data.tasks.get(i).group_statues = "未完成";
                    unFinishDatas.add(response.body().data.tasks.get(i));
                } else {//1 已完成
                    response.body().data.tasks.get(i).group_statues = "已完成";
                    finishDatas.add(response.body().data.tasks.get(i));
                }
            } else {//1说明是banner列表中的数据
                bannertask.add(response.body().data.tasks.get(i));
            }
        }

        totalList.addAll(bannertask);
        totalList.addAll(unFinishDatas);
        totalList.addAll(finishDatas);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Uses a vertical layout, attaches the sticky decoration once (removing it first if it was
     * built earlier), then binds a new TaskAdapter over totalList.
     */
    private void showTaskList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(manager);
        if (decoration != null) {
            mRv.removeItemDecoration(decoration);
        } else {
            buildTitleType();
        }
        mRv.addItemDecoration(decoration);
        mAdapter = new TaskAdapter(getContext(), R.layout.item_mian_task, totalList);
        mRv.setAdapter(mAdapter);

    }

    /**
     * Both callbacks read totalList at call time, so headers follow later list changes; each
     * bounds-checks position and yields a name or view only for items whose group_statues is
     * completed, returning null for banner, unfinished and out-of-range rows; headers are 28dp
     * tall.
     */
    private void buildTitleType() {
        //标题吸顶
        decoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        String titleName = null;
                        if (totalList.size() > position) {

                            if (totalList.get(position).group_statues != null) {
                                titleName = totalList.get(position).group_statues;
                                if (titleName.equals("已完成")) {

                                } else {
                                    titleName = null;
                                }
                            } else {
                                titleName = null;
                            }
                        } else {
                            titleName = null;
                        }
                        return titleName;
                    }

                    @Override
                    public View getGroupView(int position) {

                        View view = null;
                        if (totalList.size() > position) {

                            view = getActivity().getLayoutInflater().inflate(R.layout.task_group, null, false);

                            //只有"已完成"的任务才显示分组标签
                            if (totalList.get(position).group_statues != null) {
                                if (totalList.get(position).group_statues.equals("已完成")) {
                                    ((TextView) view.findViewById(R.id.tv)).setText(totalList.get(position).group_statues);
                                } else {
                                    view = null;
                                }

                            } else {
                                view = null;
                            }
                        } else {
                            view = null;
                        }

                        return view;
                    }
                })
                .setGroupHeight(DisplayUtil.dip2px(28))
                .build();


    }

    /**
     * Pauses Glide image loading while the list is dragged or settling and resumes it when
     * scrolling goes idle, but only if this listener had paused it.
     */
    private void scroll2quickly() {

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {

                    sIsScrolling = true;
                    Glide.with(getContext()).pauseRequests();

                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    if (sIsScrolling){
                        Glide.with(getContext()).resumeRequests();
                    }
                    sIsScrolling = false ;

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(newtaskData event) {
        if (event != null) {
            if (index.equals("0")){
                L.e("收到消息：taskId--->" + event.getTaskId());
                int taskIdPos = -1;
                for (int i = 0; i < totalList.size(); i++) {
                    if (totalList.get(i).id != null) {
                        if (totalList.get(i).id.equals(event.getTaskId())) {
                            taskIdPos = i;
                            break;
                        }
                    }
                }

                // taskIdPos stays -1 when no loaded task matches, and the event is ignored.
                if (taskIdPos >= 0) {
                    if (totalList.get(taskIdPos).state.finished.equals("1")) {
                        L.e("已经完成的，不需要排序");
                        return;
                    } else {//未完成的才排序
                        totalList.get(taskIdPos).rate = event.getRate();
                        totalList.get(taskIdPos).state.read = event.getRead();
                        totalList.get(taskIdPos).state.object = event.getObject();
                        totalList.get(taskIdPos).state.subject = event.getSubject();
                        totalList.get(taskIdPos).rest_day = Integer.parseInt(event.getRest_day());
                        totalList.get(taskIdPos).total_day = Integer.parseInt(event.getTotal_day());

                        totalList.get(taskIdPos).id = event.getTaskId();

                        reSortData(taskIdPos, event.getRead(),event.getObject(),event.getSubject(), event.getRest_day());
                    }
                }

            }

        }
    }

    /**
     * 逻辑：
     * 1、根据read、object、subject判断指定任务当前完成情况并修改标签group_statues和完成状态state.finished
     * <p>
     * 2、判断剩余天数：
     * 如果剩余天数<=0，表示该任务已经结束，把该任务从totalList移除
     * <p>
     * 3、如果任务未结束且group_statues为“已完成”，
     * 把该任务移到第一个已完成的任务的位置：
     * totalList.add(posFirstOne, totalList.get(taskIdPos));
     * 再删除原来的那一项（插入在它之前时它已后移一位）
     * 未完成的任务位置不变
     *
     * @param taskIdPos
     * @param read
     * @param object
     * @param subject
     * @param day
     */
    private void reSortData(int taskIdPos, String read, String object, String subject, String day) {
        // When the position is outside the list nothing changes, and the adapter is not notified
        // either.
        if (totalList.size() > 0&&taskIdPos<totalList.size()) {

            // Counted before this task is relabelled, so the count leaves it out unless it was
            // already labelled completed.
            int completeNum = 0;
            for (int j = 0; j < totalList.size(); j++) {
                if (totalList.get(j).group_statues != null) {
                    if (totalList.get(j).group_statues.equals("已完成")) {
                        completeNum++;
                    }
                }
            }

            L.e(  "\ncompleteNum--->" + completeNum
                    + "\ntotalList.size()--->" + totalList.size()
                    + "\ntaskIdPos--->" + taskIdPos);


            //判断具体对应任务当前完成情况并修改标签group_statues和完成状态state.finished
            if (read.equals("1") && object.equals("1") && subject.equals("1")) {//"1"完成
                totalList.get(taskIdPos).state.finished = "1";//1已完成 0未完成
                totalList.get(taskIdPos).group_statues = "已完成";
            } else {
                totalList.get(taskIdPos).state.finished = "0";//1已完成 0未完成
                totalList.get(taskIdPos).group_statues = "未完成";
            }

//            判断该任务的天数，如果为0或负数，则应该被移出列表
            if (Integer.parseInt(day) <= 0) {
                totalList.get(taskIdPos).tag_kinds = "已结束";
            } else {
                totalList.get(taskIdPos).tag_kinds = "未结束";
            }

//            判断完成状态 如果已经修改过了已结束，就删除
            if (totalList.get(taskIdPos).tag_kinds.equals("已结束")) {
//                                把该任务从totalList移除
                totalList.remove(taskIdPos);
            } else {
//                该任务还没有结束没有修改成已结束
                if (totalList.get(taskIdPos).group_statues.equals("已完成")) {
                    // Takes the completed items to be the tail of totalList, so the first of them
                    // sits at size minus completeNum. Example: size 6, completeNum 2, task at 1
                    // gives posFirstOne 4; add puts it at 4, the original at 1 is removed, and the
                    // task ends at index 3, just ahead of the two earlier completed items.
                    int posFirstOne = totalList.size() -completeNum;

                    L.e( "\ncompleteNum--->" + completeNum
                            + "\nposFirstOne--->" + posFirstOne
                            + "\ntotalList.size()--->" + totalList.size()
                            + "\ntaskIdPos--->" + taskIdPos);

                    ServerTasksBean.TasksBean movedTask = totalList.get(taskIdPos);
                    totalList.add(posFirstOne, movedTask);

                    // Inserting at or before taskIdPos shifts the original one place right, so it
                    // is removed at taskIdPos + 1; inserting after it leaves it at taskIdPos.
                    totalList.remove(posFirstOne <= taskIdPos ? taskIdPos + 1 : taskIdPos);

                } else {//状态为未完成
                    //未完成的任务位置不变，不需要移动
                }

            }
            // A single full refresh covers relabelling, removal and moves alike.
            mAdapter.notifyDataSetChanged();
        }

    }


}
