/*
 * Verifies a phone number for a WeChat binding. The user first requests an SMS code, which starts
 * a 60-second lock on resending. The user then submits the phone, the code and the unionId
 * received in the intent. A successful binding stores the returned jwt and opens the teacher main
 * screen. The countingDown flag blocks new code requests; the timer's ticks set it and its finish
 * clears it. onDestroy cancels the timer.
 */
package com.weldaro.lum.ui.activity;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.WexinLoginBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.ui.activity.teacher.TeacherMainActivity;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.SystemUtil;
import com.weldaro.lum.utils.T;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class RegiPhoneActivity extends BaseActivity {

    /**
     * Serves both as the send-code button and as the countdown label.
     */
    @BindView(R.id.txt_selector)
    TextView txt_selector;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.teacher_btn_num)
    EditText edphone;//手机号
    @BindView(R.id.teacher_btn_num1)
    EditText edpassword;//验证码
    @BindView(R.id.teacher_name)
    EditText edname;
    /**
     * Counts down 60 s in 1 s steps. A tick with 59,400 ms left shows 59,400 / 1000 = 59 seconds,
     * because integer division truncates.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Skips view updates once the activity is finishing.
            if (!isFinishing()) {
                countingDown = true;
                txt_selector.setBackground(getResources().getDrawable(R.drawable.txt_selector_off));
                txt_selector.setText(millisUntilFinished / 1000 + "秒");
            }
        }

        @Override
        public void onFinish() {
            // Clearing the flag re-enables the send-code click.
            countingDown = false;
            txt_selector.setBackground(getResources().getDrawable(R.drawable.txt_selector_on));
            txt_selector.setText("  重新发送  ");
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_regiphone;
    }

    /**
     * True while the resend countdown runs; the send-code click handler reads it.
     */
    boolean countingDown;
    String name;
    /**
     * WeChat union id passed in by the caller and forwarded unchanged to the bind request; it is
     * null when the extra is absent.
     */
    String unionId;

    @Override
    protected void initView() {
        super.initView();
        name = getIntent().getStringExtra("name");
        unionId=getIntent().getStringExtra("unionId");
        Log.e("1111","initView: ----------------------"+unionId);
        // The passed name fills the name field only when it is present and SystemUtil.isEmoji
        // returns false for it.
        if (name != null) {
            if (!SystemUtil.isEmoji(name)) {
                edname.setText(name);
            }
        }
        // The base header's left action closes this screen.
        mDoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDoRight.setVisibility(View.INVISIBLE);
        mTitleTv.setText("验证手机");
        initClickListeners();
    }

    private void initClickListeners() {
        txt_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the countdown are ignored. Otherwise a non-empty phone sends the
                // code and starts the timer at once, without waiting for the request's result.
                if (!countingDown) {
                    if (edphone.getText().toString() != null && !edphone.getText().toString().isEmpty()) {
                        sendcode();
                        downTimer.start();
                    } else {
                        Toast.makeText(RegiPhoneActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edphone.getText().toString() != null && !edphone.getText().toString().isEmpty()) {
                    // Checks run in order: empty phone, then a phone length other than 11
                    // characters, then a code length other than 4. For example, a 10-character
                    // phone stops at the format message and no request is sent.
                    if (edphone.getText().toString().length() != 11) {
                        Toast.makeText(RegiPhoneActivity.this, "手机号格式不合法", Toast.LENGTH_SHORT).show();
                    } else if (edpassword.getText().toString().length() != 4) {
                        Toast.makeText(RegiPhoneActivity.this, "验证码格式不正确", Toast.LENGTH_SHORT).show();
                    } else if (edpassword.getText().toString() != null && !edpassword.getText().toString().isEmpty()) {
                        phonebinding();
                    } else {
                        Toast.makeText(RegiPhoneActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegiPhoneActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops further ticks and the finish callback from
        // touching the views of a destroyed activity. Setting the field to null makes a second
        // call skip this block.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Posts the phone number as a multipart form to the SMS endpoint. A successful response needs
     * no handling, and errors show the exception message or a generic failure text.
     */
    void sendcode() {
//        {<!-- Params: "mobile", <获取验证码的手机号> -->
        OkGo.<LzyResponse<WexinLoginBean>>post("https://api.booksite.example/sms/wechat")
                .tag(this)
                .params("mobile", edphone.getText().toString())
                .isMultipart(true)
                .execute(new MyCallback<LzyResponse<WexinLoginBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<WexinLoginBean>> response) {

                    }

                    @Override
                    public void onError(Response<LzyResponse<WexinLoginBean>> response) {
                        if (response != null) {
                            T.showShort(context, response.getException().getMessage());
                        } else {
                            T.showShort(context, "网络请求失败");
                        }
                    }
                });

    }

    void phonebinding() {
        // Sends unionId, phone and code to the bind endpoint. On success the returned jwt is saved
        // under "jwt", the key the reading-history screen reads. The teacher main screen then
        // opens with 0, and this screen closes so that Back does not return to it.
        OkGo.<LzyResponse<WexinLoginBean>>post("https://api.booksite.example/wechat/bind")
                .tag(this)
                .params("unionId", unionId)
                .params("mobile", edphone.getText().toString())
                .params("code", edpassword.getText().toString())
                .execute(new MyCallback<LzyResponse<WexinLoginBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<WexinLoginBean>> response) {
                        if (response != null) {
                            SPUtils.put(context, "jwt", response.body().data.jwt);
                            TeacherMainActivity.startAction(RegiPhoneActivity.this, 0);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<WexinLoginBean>> response) {
                        super.onError(response);
                        if (response != null) {
                            T.showShort(context, response.getException().getMessage());
                        } else {
                            T.showShort(context, "网络请求失败");
                        }

                    }
                });
    }
}
