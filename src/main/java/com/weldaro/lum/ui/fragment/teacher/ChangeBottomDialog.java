/*
 * Bottom dialog that either publishes a reading task to a class or changes the completion time of
 * an existing task. bindView reads the token, book id and book details from SPUtils, wires the
 * buttons and, in publish mode, loads the classes that can still receive the task. The chosen date
 * and class arrive as EventBus events on the main thread and fill completeTime and classId. Submit
 * checks these fields, then sends a POST or PUT, posts an update event on success and dismisses.
 * The dialog registers on the bus in bindView and unregisters in onDestroy.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.ImageLoaderUtils;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseBean;
import com.weldaro.lum.base.ZLAndroidApplication;
import com.weldaro.lum.bean.CalendarEvent;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.teaClassSelectEvent;
import com.weldaro.lum.bean.teacher.ChangeTaskEvevt;
import com.weldaro.lum.bean.teacher.TeacherCommonBean;
import com.weldaro.lum.bean.teacher.updeTaskEvevt;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.ui.activity.teacher.TeacherCalendarActivity;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.widget.CustomPopWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务发布与修改弹窗
 */
@BindEventBus
public class ChangeBottomDialog extends BaseBottomDialog {
    TextView cancle;
    TextView submit;
    /**
     * Stays null until getCommonData receives a body with a non-null grade; the class picker opens
     * only after that.
     */
    TeacherCommonBean commonGradeBean;
    /**
     * Submit refuses to send while this is empty; it is set from a CalendarEvent or, in change
     * mode, prefilled from the stored "task_complete_time".
     */
    String completeTime;
    String selectedClass;
    TextView spinner12;
    String bid;
    String jwt;
    /**
     * Set only by a teaClassSelectEvent; publishing requires it non-empty and not "-1".
     */
    String classId;
    LinearLayout class_ll;
    private CustomPopWindow mPopWindow;
    TextView date_change_btn;
    TextView date_start_btn;
    TextView bookname, bookauthor;
    ImageView bookimg;
    private boolean isShowClass;
    /**
     * Submit picks its request from this field, not from isShowClass: any non-empty id sends the
     * PUT update, otherwise the POST publish.
     */
    String mTaskId;
    /**
     * A negative value, as QuestionBottomDialog passes with -1, suppresses the ChangeTaskEvevt
     * after a successful update.
     */
    int postion;
    public ChangeBottomDialog(boolean isShowClass,String taskId,int pos) {
        this.isShowClass=isShowClass;
        this.mTaskId=taskId;
        this.postion=pos;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.change_bottom_dialog;
    }

    @Override
    public void bindView(View v){
        // Clears earlier selections so values from a previous binding of this instance cannot
        // satisfy the submit checks.
        completeTime=null;
        selectedClass=null;
        classId=null;
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when not yet registered and only for classes carrying @BindEventBus.
        if (!EventBus.getDefault().isRegistered(this)&&getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        jwt = SPUtils.getString(ZLAndroidApplication.AppContext, "jwt", "");
        bid = SPUtils.getString(ZLAndroidApplication.AppContext, "bookId", "");
        cancle=v.findViewById(R.id.cancel_btn);
        submit=v.findViewById(R.id.submit_btn);
        class_ll=v.findViewById(R.id.class_ll);
        date_change_btn=v.findViewById(R.id.date_change_btn);
        date_start_btn=v.findViewById(R.id.date_start_btn);
        bookname=v.findViewById(R.id.bookname);
        bookauthor=v.findViewById(R.id.bookauthor);
        bookimg=v.findViewById(R.id.bookimg);
        bookname.setText(SPUtils.getString(ZLAndroidApplication.AppContext, "book_task_name", ""));
        String url = SPUtils.getString(ZLAndroidApplication.AppContext, "bookimg_task", "");
        ImageLoaderUtils.display(ZLAndroidApplication.AppContext, bookimg, url,"111");
        bookauthor.setText(SPUtils.getString(ZLAndroidApplication.AppContext, "bookauthor_task", ""));
        spinner12=v.findViewById(R.id.spinner12);
        spinner12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the class list has loaded do nothing, because TaskCenterDialog needs
                // the loaded bean.
                if (commonGradeBean!=null){
                    initSpinner();
                }
            }
        });

        cancle.setClickable(true);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.e("cancle");
                  dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.e("submit");
                // Checks run in this order: time first, then the update branch by task id, then
                // class selection for publishing. Each failed check shows a toast and sends
                // nothing.
                if (!TextUtils.isEmpty(completeTime)){
                    if (!TextUtils.isEmpty(mTaskId)){
                        //修改任务
                        updateTask();
                    }else {
                        if (!TextUtils.isEmpty(classId)&&!classId.equals("-1")){
                            //发布任务
                            publishTask();
                        }else {
                            spinner12.setText("请选择班级");
                            T.showShort(ZLAndroidApplication.AppContext,"请选择班级");
                            L.e("classId空");
                        }
                    }
                }else {
                    T.showShort(ZLAndroidApplication.AppContext,"请选择时间");
                }
            }
        });
        date_change_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar screen is opened through the application context; completeTime
                // changes only when a CalendarEvent reaches onMessage.
                startActivity(new Intent(ZLAndroidApplication.AppContext, TeacherCalendarActivity.class));
            }
        });
        // Publish mode: load selectable classes, show the class row and use today's date as the
        // start label.
        if (isShowClass){//发布
            getCommonData();
            submit.setText("发布");
            class_ll.setVisibility(View.VISIBLE);
            date_change_btn.setText("请选择时间");
            // The pattern gives a four-digit year, two-digit month and two-digit day joined by
            // hyphens.
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());  //获取当前日期
            String dataStrNew = d.format(curDate);//将当前日期转换为字符串格式
            date_start_btn.setText(dataStrNew);//将时间付给TextView;
        }else {//修改
            submit.setText("修改");
            class_ll.setVisibility(View.GONE);
            // Change mode: the class row is hidden. A stored completion time both labels the
            // button and sets completeTime, so submit can go ahead without a new date.
            if (TextUtils.isEmpty(SPUtils.getString(ZLAndroidApplication.AppContext, "task_complete_time", ""))){
                date_change_btn.setText("请选择时间");
            }else {
                date_change_btn.setText(SPUtils.getString(ZLAndroidApplication.AppContext, "task_complete_time", ""));
                completeTime= SPUtils.getString(ZLAndroidApplication.AppContext, "task_complete_time", "");
            }
            if (!TextUtils.isEmpty(SPUtils.getString(ZLAndroidApplication.AppContext,"task_create_time",""))){
                date_start_btn.setText(SPUtils.getString(ZLAndroidApplication.AppContext, "task_create_time", ""));
            }
        }

    }
    /**
     * 发布
     */
    private void publishTask() {
        L.e("classId-->"+classId);
        // The request is tagged with this dialog so it can be cancelled by tag. The form carries
        // the book id, the selected class and the completion time, with the stored token as the
        // AUTHORIZATION header.
        OkGo.<LzyResponse<BaseBean>>post("https://api.backend.example/teacher/task")
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .params("bid", bid)
                .params("classId",classId)
                .params("completeTime",completeTime)
                .execute(new MyCallback<LzyResponse<BaseBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                         if (response != null){
                             T.showShort(ZLAndroidApplication.AppContext,"发布成功");
                             // Tells subscribers that the task list for this class changed; the
                             // dialog is dismissed only after the event is posted.
                             EventBus.getDefault().post(new updeTaskEvevt("changeTask",classId));
                             dismiss();
                         }

                    }
                    @Override
                    public void onError(Response<LzyResponse<BaseBean>> response) {
                        super.onError(response);
                        if (response != null){
                            // A non-null error response shows its exception's message; a null one
                            // shows the generic network failure text.
                            T.showShort(ZLAndroidApplication.AppContext,response.getException().getMessage());
                        }else {
                            T.showShort(ZLAndroidApplication.AppContext,"网络请求失败");
                        }
                    }
                });

    }

    /**
     * 修改任务
     */
    private void updateTask() {
        // The task id is appended to the path, and only the new completion time is sent.
        OkGo.<LzyResponse<BaseBean>>put("https://api.backend.example/teacher/task/"+mTaskId)
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .params("completeTime", completeTime)
                .execute(new MyCallback<LzyResponse<BaseBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                         if (response != null){
                             T.showShort(ZLAndroidApplication.AppContext,"修改成功");
                             dismiss();
                             // Only callers that passed a list position get the ChangeTaskEvevt
                             // carrying that position and the new time.
                             if (postion>=0){
                                 EventBus.getDefault().post(new ChangeTaskEvevt("changeTask",postion,completeTime));
                             }
                         }
                    }
                    @Override
                    public void onError(Response<LzyResponse<BaseBean>> response) {
                        super.onError(response);
                        if (response != null){
                            // Every non-null error response shows the same "end time unchanged"
                            // message, whatever the failure.
                            T.showShort(ZLAndroidApplication.AppContext,"结束时间没有修改哦~~");
                        }else {
                            T.showShort(ZLAndroidApplication.AppContext,"网络请求失败");
                        }
                    }
                });
    }

    private void getCommonData() {
        // The book id goes in the query string. The response decides whether the class picker
        // becomes active.
        OkGo.<LzyResponse<TeacherCommonBean>>get("https://api.backend.example/classes/unpublished?bookId="+bid)
                .tag(this)
                .headers("AUTHORIZATION", jwt)
                .execute(new MyCallback<LzyResponse<TeacherCommonBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<TeacherCommonBean>> response) {
                        // A non-null grade stores the bean and styles the label as a tappable blue
                        // picker with an arrow. Otherwise the server's msg is shown in gray and
                        // commonGradeBean stays null, so taps do nothing.
                        if (response != null && response.body().data != null) {
                            if (response.body().data.grade!=null){
                                commonGradeBean = response.body().data;
                                spinner12.setText("请选择班级");
                                spinner12.setTextColor(getResources().getColor(R.color.blue_40a0f8));
                                Drawable rightArrow = getResources().getDrawable(R.mipmap.right_arrow);
                                // setCompoundDrawables draws using the drawable's own bounds, so
                                // they must be set first or the arrow has zero size.
                                rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
                                spinner12.setCompoundDrawables(null,null, rightArrow,null);
                            }else {
                                spinner12.setText(response.body().msg);
                                spinner12.setTextColor(getResources().getColor(R.color.gray_656565));
                            }
                        }
                    }
                });
    }
    /**
     * 弹出班级选择
     */
    private void initSpinner() {
        // The picker receives the class data and the label view; the selection comes back as a
        // teaClassSelectEvent.
        TaskCenterDialog taskCenterDialog=new TaskCenterDialog(commonGradeBean,spinner12);
        taskCenterDialog.show(getFragmentManager());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CalendarEvent event) {
        if (event != null) {
            L.e("日期选择：【"+event.getMessage()+"】");
            doShow(event);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(teaClassSelectEvent event) {
        if (event != null) {
            L.e("班级选择："+"【"+event.getMessage()+"】");
            spinner12.setText(event.getMessage());
            // classId comes from getClassId(), not from the displayed message.
            classId=event.getClassId();
        }
    }

    /**
     * The same transformed date string is used for the label and for the completeTime sent to the
     * server.
     */
    private void doShow(CalendarEvent event) {
        date_change_btn.setText(event.getTrans_second());
        completeTime=event.getTrans_second();

    }
    /**
     * Unregisters under the same annotation condition used for registering, so later events do not
     * reach a destroyed dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(BindEventBus.class) ) {
            EventBus.getDefault().unregister(this);
        }
    }
}
