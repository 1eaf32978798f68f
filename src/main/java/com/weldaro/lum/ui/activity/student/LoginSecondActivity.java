/*
 * Runs the second step of the student login. It takes a grade id from the launching intent, loads
 * that grade's students from the server and shows them in a four-column grid. When a LoginEvent
 * arrives on the main thread, its position selects a student and opens a PIN dialog. A complete
 * four-digit PIN is posted together with that student's id. On success, the student's name, head
 * image path, id and the returned jwt are stored in SPUtils preferences, StudentMainActivity is
 * opened and this activity finishes. The student list, the position from the event and the dialog
 * field are shared between the callbacks, so the list must load before a login can resolve a
 * student.
 */
package com.weldaro.lum.ui.activity.student;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.BarHide;
import com.weldaro.lum.R;
import com.weldaro.lum.adapter.LoginStudentAdapter;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.FirstLoginBean;
import com.weldaro.lum.bean.LoginEvent;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerStudentsBean;
import com.weldaro.lum.callback.DialogCallback;
import com.weldaro.lum.ui.activity.LoginActivity;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.KeyBoardUtils;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.widget.DynamicWeatherCloudyView;
import com.weldaro.lum.widget.SecurityCodeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录第2步页面
 */
@BindEventBus
public class LoginSecondActivity extends BaseActivity {

    @BindView(R.id.last_grade_name)
    TextView mLastGradeName;
    @BindView(R.id.last_school_name)
    TextView mLastSchoolName;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fllayout)
    FrameLayout flLayout;
    @BindView(R.id.imageview_ball)
    ImageView imageview_ball;
    @BindView(R.id.ll_close)
    LinearLayout ll_close;

    /**
     * Created only when the student list request succeeds; until then the RecyclerView has no
     * adapter.
     */
    private LoginStudentAdapter adapter;
    /**
     * Stays null until the list request succeeds; getLoginStudent reads from it using the position
     * carried by the LoginEvent.
     */
    List<ServerStudentsBean.StudentsBean> mStudentsBeanList;
    /**
     * Comes from the "gradeId" extra put in by startAction; it is null if the activity was started
     * without that extra.
     */
    String gradeId;

    @Override
    public int setLayoutId() {
        return R.layout.activity_second_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the stored "grades_name" value, or an empty string if nothing was stored yet, so
        // the label can show an earlier grade until the list response writes the new one.
        mLastGradeName.setText(SPUtils.getString(context,"grades_name",""));
    }

    @Override
    public void initView() {

        //隐藏状态栏
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        // The toolbar is hidden along with the status bar, so ll_close is the only way back to the
        // first step shown here.
        mToolbar.setVisibility(View.GONE);

        gradeId = getIntent().getStringExtra("gradeId");
        // Saves the grade id in preferences under "gid" as soon as the page opens, before the
        // student list has loaded.
        SPUtils.put(context, "gid", gradeId);

        //点击关闭，跳转到第一步登录
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This second hide runs 100 ms after the click, after the immediate hide
                        // below has already run.
                        KeyBoardUtils.hideInputForce(LoginSecondActivity.this);
                    }
                }, 100);
                // Hides the keyboard at once; the delayed hide posted above repeats it while the
                // page is finishing.
                KeyBoardUtils.hideInputForce(LoginSecondActivity.this);
                //返回到第一步登录页
                LoginActivity.startAction(LoginSecondActivity.this);
                //销毁此页面
                finish();
            }
        });

        // do a get request
        OkGo.<LzyResponse<ServerStudentsBean>>get("http://api.example/students")
                .tag(this)
                .params("gradeId",gradeId)
                .execute(new DialogCallback<LzyResponse<ServerStudentsBean>>(LoginSecondActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<ServerStudentsBean>> response) {
                        // Everything below runs only when a response object exists; the labels and
                        // grid are not touched otherwise.
                        if (response != null) {
                            // The stored grade label joins gradeName and className with no
                            // separator, for example "Grade 3" and "Class 2" give "Grade 3Class
                            // 2".
                            SPUtils.put(context,"grades_name",response.body().data.gradeInfo.gradeName+ response.body().data.gradeInfo.className);
                            // Appending "" turns a null schoolName into the text "null" instead of
                            // storing null.
                            SPUtils.put(context,"school_name",response.body().data.gradeInfo.schoolName+"");
                            mStudentsBeanList = response.body().data.students;
                            // Both labels are read back from the preferences just written rather
                            // than from the response, so they match what onResume shows later.
                            mLastGradeName.setText(SPUtils.getString(context,"grades_name",""));
                            mLastSchoolName.setText(SPUtils.getString(context,"school_name",""));
                            // The layout manager and adapter are set only on success, so on a
                            // failed request the grid stays empty.
                            mRecyclerView.setLayoutManager(new GridLayoutManager(LoginSecondActivity.this, 4));
                            mRecyclerView.setAdapter(adapter = new LoginStudentAdapter(LoginSecondActivity.this, mStudentsBeanList ));
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ServerStudentsBean>> response) {
                        if (response != null) {
                            // Shows the request exception's message; the fixed fallback text is
                            // used only when the response itself is null.
                            T.showShort(context,response.getException().getMessage());
                        }else{
                            T.showShort(context,"网络请求失败");
                        }
                    }
                });

        initCloudy();

    }

    private void initCloudy() {
        // The three numeric arguments are passed through unchanged to DynamicWeatherCloudyView.
        DynamicWeatherCloudyView yellowCloudyView = new DynamicWeatherCloudyView(context,R.drawable.robot,0,60,                        30);
        flLayout.addView(yellowCloudyView);
        yellowCloudyView.move();
        // nextInt(3) gives 0 to 2, so time is 1 to 3; for example 2 gives time 3 and a 3000 ms
        // swing.
        int time = new Random().nextInt(3) + 1;
        // The ball moves from -6 to 6 pixels on both axes at once, so it drifts diagonally.
        // REVERSE mode with INFINITE repeats swings it back and forth until the view is gone.
        TranslateAnimation ballAnimation_y = new TranslateAnimation(-6, 6, -6, 6);
        ballAnimation_y.setDuration(time * 1000);
        ballAnimation_y.setRepeatCount(Animation.INFINITE);
        ballAnimation_y.setRepeatMode(Animation.REVERSE);
        imageview_ball.setAnimation(ballAnimation_y);
        ballAnimation_y.start();
    }

    /**
     * 启动当前页面
     */
    public static void startAction(Activity activity, String gradeId) {
        Intent intent = new Intent(activity, LoginSecondActivity.class);
        // This extra is read back by initView as gradeId.
        intent.putExtra("gradeId",gradeId);
        activity.startActivity(intent);
        // Replaces the default transition with a fade; it has to be called right after
        // startActivity to apply to it.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is referenced through the class, so it is a static field. Passing null removes
        // every pending callback and message on it, including any queued by other cloudy views.
        DynamicWeatherCloudyView.handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginEvent event) {
        // A null event is ignored; otherwise the keyboard is hidden now and again after 100 ms
        // before the dialog opens.
        if (event != null) {
            L.e("收到消息：【" + event.getMessage() + "】");

            //隐藏键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtils.hideInputForce(LoginSecondActivity.this);
                }
            }, 100);
            KeyBoardUtils.hideInputForce(this);

            // The event position is used as an index into mStudentsBeanList by getLoginStudent
            // once the PIN is complete.
            showPinDialog(event.getPosition());
        }
    }

    /*弹出dialog*/
    Dialog selectorDialog;
    /**
     * Each call builds a new Dialog and stores it in selectorDialog, so the login success path
     * dismisses the dialog shown most recently.
     */
    private void showPinDialog(int position) {
        //自定义dialog，输入密码
        selectorDialog = new Dialog(context, R.style.inputDialog);
        // The layout is inflated with no parent and later becomes the dialog's content view.
        CardView dialogView = (CardView) LayoutInflater.from(context).inflate(R.layout.dialog_loginstudent2, null);
        final SecurityCodeView pin_num = (SecurityCodeView) dialogView.findViewById(R.id.pin_num);
        ImageView close_iv = (ImageView) dialogView.findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyBoardUtils.hideInputForce(LoginSecondActivity.this);
                    }
                }, 100);
                KeyBoardUtils.hideInputForce(LoginSecondActivity.this);
                // Dismissing the dialog also fires the OnDismissListener below, which hides the
                // keyboard again.
                selectorDialog.dismiss();
            }
        });
        pin_num.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // A request is sent only when exactly four characters were entered; any other
                // length does nothing.
                if (pin_num.getEditContent().length() == 4) {
                    getLoginStudent(position,pin_num.getEditContent());
                }
            }
            @Override
            public void deleteContent(boolean b) {

            }
        });

        // 设置Dialog的消失监听
        selectorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Runs on every dismissal: the close icon, a successful login, or any other way the
            // dialog closes.
            @Override
            public void onDismiss(DialogInterface dialog) {
                //隐藏键盘
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyBoardUtils.hideInputForce(LoginSecondActivity.this);
                    }
                }, 100);
                KeyBoardUtils.hideInputForce(LoginSecondActivity.this);
            }
        });

        selectorDialog.setContentView(dialogView);
        selectorDialog.show();
    }

    /**
     * Posts the selected student's sid and the PIN as multipart form data; position must index the
     * list loaded in initView.
     */
    private void getLoginStudent(int position,String pin) {
        // do a post request
        OkGo.<LzyResponse<FirstLoginBean>>post("http://api.example/student/login")
                .tag(this)
                .params("studentId",mStudentsBeanList.get(position).sid)
                .params("pin",pin)
                .isMultipart(true)// 强制使用 multipart/form-data 表单上传
                .execute(new DialogCallback<LzyResponse<FirstLoginBean>>(LoginSecondActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<FirstLoginBean>> response) {
                        if (response != null) {
                            // An empty student list skips saving, navigation and finishing,
                            // leaving the dialog open.
                            if (mStudentsBeanList.size() > 0) {

                                //登录成功，1、要保存数据信息 2、解决关闭页面 3、跳转到下一页
                                SPUtils.put(context, "students_name", mStudentsBeanList.get(position).students_name);
                                // Only the relative image path comes from the server; the stored
                                // value is the fixed media prefix plus that path.
                                SPUtils.put(context, "students_headimg", "http://files.example/media" + mStudentsBeanList.get(position).students_headimg);
                                SPUtils.put(context, "sid", ""+mStudentsBeanList.get(position).sid);
                                // MyCollectionActivity reads this stored jwt and sends it as the
                                // AUTHORIZATION header.
                                SPUtils.put(context, "jwt", response.body().data.jwt);

                                // Dismissing here triggers the OnDismissListener's keyboard hiding
                                // as well as the explicit call below.
                                selectorDialog.dismiss();
                                //隐藏键盘
                                KeyBoardUtils.hideInputForce(LoginSecondActivity.this);
                                //跳转到下一页
                                StudentMainActivity.startAction(LoginSecondActivity.this, 0);
                                // "relogin" is set to "1" after StudentMainActivity has been
                                // started and before this page finishes.
                                SPUtils.put(context, "relogin", "1");
                                //3、解决关闭页面
                                finish();
                            }
                        }
                    }
                    @Override
                    public void onError(Response<LzyResponse<FirstLoginBean>> response) {
                        // Unlike the student list request, this error handler first runs
                        // DialogCallback's own onError.
                        super.onError(response);
                        if (response != null) {
                            T.showShort(context,response.getException().getMessage());
                        }else{
                            T.showShort(context,"网络请求失败");
                        }
                    }
                });
    }
}
