/*
 * Logs a student in with an account and a password and, on success, opens the student main screen.
 * A click on the submit view sends both fields as a multipart POST. The callback stores the
 * returned jwt, starts StudentMainActivity with 0, stores relogin as "1" and closes this screen.
 */
package com.weldaro.lum.ui.activity.teacher;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.WexinLoginBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.ui.activity.student.StudentMainActivity;
import com.weldaro.lum.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class CeshiActivity extends BaseActivity {

    @BindView(R.id.accountEt)
    EditText mEditText1;
    @BindView(R.id.pwdEt)
    EditText mEditText2;
    @BindView(R.id.subBtn)
    TextView denglu;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_ceshi;
    }

    @Override
    protected void initView() {
        denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag(this) tags the request with the anonymous click listener object, not with
                // the activity.
                PostRequest request = OkGo.post("https://api.school.example/student/pwd/login")
                        .tag(this);
                request.params("login_id", mEditText1.getText().toString());
                request.params("pwd", mEditText2.getText().toString());
                request.isMultipart(true).execute(new MyCallback<LzyResponse<WexinLoginBean>>(CeshiActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<WexinLoginBean>> response) {
                        if (response != null) {
                            // When no jwt comes back, the screen stays open and nothing is stored.
                            if (null != response.body().data.jwt) {
                                // The jwt is saved under "jwt" before the next screen starts, so
                                // that screen can read it.
                                SPUtils.put(context, "jwt", response.body().data.jwt);
                                StudentMainActivity.startAction(CeshiActivity.this,0);
                                SPUtils.put(context, "relogin", "1");
                                finish();
                            }
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<WexinLoginBean>> response) {
                        // Errors are left to the base MyCallback handling; this screen adds
                        // nothing of its own.
                        super.onError(response);
                    }
                });
            }
        });


    }
}
