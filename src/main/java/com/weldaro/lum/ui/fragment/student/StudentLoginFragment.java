/*
 * initView shows the running version and hooks up the login button and the linear_weixin row.
 * login validates the typed class number and sends it in a GET request. On success it opens
 * LoginSecondActivity with the gradeId from the response.
 */
package com.weldaro.lum.ui.fragment.student;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerClassLoginBean;
import com.weldaro.lum.callback.DialogCallback;
import com.weldaro.lum.ui.activity.LoginActivity;
import com.weldaro.lum.ui.activity.student.LoginSecondActivity;
import com.weldaro.lum.utils.KeyBoardUtils;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.utils.VersionUtils;

//学生的登录界面: 第一步输入班级号
public class StudentLoginFragment extends BaseLazyFragment {

    @BindView(R.id.logo)
    ImageView mLogo;
    @BindView(R.id.btn_class_num)
    EditText mBtnClassNum;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.content)
    LinearLayout mContent;
    @BindView(R.id.service)
    RelativeLayout mService;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.fl_wave)
    FrameLayout fl_wave;
    @BindView(R.id.tv_current_version)
    TextView mTvCurrentVersion;
    @BindView(R.id.img_weixn)
    ImageView imgweixin;
    @BindView(R.id.bt_stdent)
    TextView btstudent;
    @BindView(R.id.linear_wexin)
    LinearLayout linear_weixin;

    @Override
    protected int setLayoutId() {
        return R.layout.stu_fra_login;
    }

    @Override
    protected void initView() {
        // The label joins a full-width colon with the version name read from mActivity at runtime.
        mTvCurrentVersion.setText("version：" + VersionUtils.getVersionName(mActivity));
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // The cast requires the fragment to be hosted by LoginActivity; any other host throws
        // ClassCastException on this click.
        linear_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity) mActivity).showPage(1);
            }
        });
    }

    private void login() {
        // Trimmed, so whitespace alone counts as empty: the toast shows and no request is made.
        String classNum = mBtnClassNum.getText().toString().trim();
        if (TextUtils.isEmpty(classNum)) {
            T.showShort(mActivity, "请输入班级号");
            return;
        }
        KeyBoardUtils.hideInputForce(mActivity);
        // Tagged with this fragment so OkGo can cancel the request by that tag; the class number
        // goes as the classNumber parameter.
        OkGo.<LzyResponse<ServerClassLoginBean>>get("http://api.example/class/login")
                .tag(this)
                .params("classNumber", classNum)
                .execute(new DialogCallback<LzyResponse<ServerClassLoginBean>>(mActivity) {
                    @Override
                    public void onSuccess(Response<LzyResponse<ServerClassLoginBean>> response) {
                        // Only gradeId from the response data is used; it becomes the input of the
                        // next login step.
                        LoginSecondActivity.startAction(mActivity, response.body().data.gradeId);
                    }

                    @Override
                    public void onError(Response<LzyResponse<ServerClassLoginBean>> response) {
                        T.showShort(mActivity, response.getException().getMessage());
                    }
                });
    }
}
