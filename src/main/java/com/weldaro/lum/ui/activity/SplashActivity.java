/*
 * Runs the launch screen: it hides the status bar, toolbar and update label, reads the local
 * version name, then makes sure both storage permissions are granted before anything else. With
 * permissions in place, it fetches the server's upgrade record. A newer server version starts a
 * forced update through UpdateAppUtils; otherwise routing follows. Routing reads the stored jwt: a
 * non-empty jwt leads to the student or teacher main screen by last_login_type, and an empty one
 * leads to LoginActivity. In each case the relogin and isfirstLogin flags are written first and
 * this screen finishes.
 */
package com.weldaro.lum.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.BarHide;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.UpDradeAppBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.ui.activity.student.StudentMainActivity;
import com.weldaro.lum.ui.activity.teacher.TeacherMainActivity;
import com.weldaro.lum.uploadapp.util.UpdateAppUtils;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.utils.VersionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {



    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_update)
    TextView tvUpdate;

    private String local_versionCode;
    private String net_versionCode;
    String apkPath;
    private String updateInfo;
    /**
     * These fade resources are applied with overridePendingTransition on the student and login
     * paths; the teacher path does not apply them.
     */
    private int inAnim;
    private int outAnim;

    @Override
    public int setLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    public void initView() {

        mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        mToolbar.setVisibility(View.GONE);
        tvUpdate.setVisibility(View.GONE);
        local_versionCode = VersionUtils.getVersionName(context);

        inAnim = android.R.anim.fade_in;
        outAnim = android.R.anim.fade_out;

        permission();
    }


    /**
     * Collects whichever storage permissions are missing and requests them together under
     * GALLERY_REQUEST; if none are missing, the version check starts at once. For example, with
     * only READ missing, a one-element array is requested.
     */
    private void permission() {
        List<String> permissionLists = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionLists.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionLists.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissionLists.isEmpty() && permissionLists.size() > 0) {
            ActivityCompat.requestPermissions(this, permissionLists.toArray(new String[permissionLists.size()]), GALLERY_REQUEST);
        } else {
            /*
            获取网络版本并检查更新
             */
            getNetVer2Update();
        }
    }


    private void toLogin() {
        // A non-empty jwt counts as logged in and sets both flags to "0"; an empty jwt sets both
        // to "1".
        if (!SPUtils.getString(this, "jwt", "").equals("")) {

            /*
            设置登陆标示
             */
            SPUtils.put(context, "relogin", "0");
            SPUtils.put(context, "isfirstLogin", "0");
            // "1" opens StudentMainActivity; any other value, including a missing one, opens
            // TeacherMainActivity, both with 0 as the second argument.
            if (SPUtils.getString(this, "last_login_type", "").equals("1")) {
                StudentMainActivity.startAction(this, 0);
                overridePendingTransition(inAnim, outAnim);
                finish();
            } else {
                TeacherMainActivity.startAction(this, 0);
                finish();
            }
        } else {
            SPUtils.put(context, "relogin", "1");//第一次登陆，需要重新登陆
            SPUtils.put(context, "isfirstLogin", "1");
            LoginActivity.startAction(SplashActivity.this);
            overridePendingTransition(inAnim, outAnim);
            finish();
        }
    }


    private void getNetVer2Update() {
        OkGo.<LzyResponse<UpDradeAppBean>>get("https://api.example/upgrade?system=android")
                .tag(this)
                .execute(new MyCallback<LzyResponse<UpDradeAppBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<UpDradeAppBean>> response) {
                        // Only onSuccess is overridden here, so Update and then toLogin are
                        // reached only once a response arrives. desc and url replace the saved
                        // values only when non-empty.
                        if (response != null) {
                            net_versionCode = response.body().data.version;
                            if (!TextUtils.isEmpty(response.body().data.desc)) {
                                updateInfo = response.body().data.desc;
                            }
                            if (!TextUtils.isEmpty(response.body().data.url)) {
                                apkPath = response.body().data.url;
                            }
                            Update();
                        }
                    }
                });
    }


    private void Update() {
        // When the server version is newer, the forced update uses tvUpdate and toLogin is not
        // called on this branch; otherwise the versions are logged and routing continues.
        if (versionCompare(local_versionCode, net_versionCode)) {
            UpdateAppUtils.from(SplashActivity.this)
                    .updateInfo(updateInfo)
                    .netVersionCode(net_versionCode)
                    .showNotification(true)
                    .apkPath(apkPath)
                    .isForce(true)
                    .showView(tvUpdate)
                    .update();
        } else {
            L.e("local_versionCode--->" + local_versionCode + "\n" + "net_versionCode--->" + net_versionCode);
            toLogin();
        }
    }

    /**
     * Same rule as in SettingsActivity: true only when VersionUtils.compare returns a negative
     * value for local against network.
     */
    private boolean versionCompare(String local_versionCode, String net_versionCode) {
        boolean isversion = false;
        L.e("local_versionCode" + local_versionCode + "\n" + "net_versionCode" + net_versionCode);
        if (VersionUtils.compare(local_versionCode, net_versionCode) < 0) {
            isversion = true;
        } else {
            isversion = false;
        }
        return isversion;
    }


    /**
     * One request code serves the storage request in permission() and the check below.
     */
    private static final int GALLERY_REQUEST = 102;


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case GALLERY_REQUEST:
                // Every result must be granted: the first denial shows a message and finishes the
                // screen without routing, while all granted starts the version check. An empty
                // result array does nothing and leaves the screen open.
                if (grantResults != null && grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            T.showShort(this, "存储权限被拒绝了");
                            finish();
                            return;
                        }
                    }
                    /*
                    获取网络版本并检查更新
                     */
                    getNetVer2Update();
                }
                break;
        }
    }


}
