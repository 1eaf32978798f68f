/*
 * Runs the settings screen: it shows the installed version name and the cache size, and it reacts
 * to three taps. Clearing the cache wipes the app cache, three folders under external storage, the
 * WebView cache and cookies, and then refreshes the size label. Checking the version fetches the
 * server's upgrade record and compares it with the local version. When the server version is
 * newer, it goes through the runtime permission checks and then hands desc, version and url to
 * UpdateAppUtils. Exit clears the same data, removes the push account, blanks the stored jwt and
 * xgtoken, then opens login and closes the collected activities.
 */
package com.weldaro.lum.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.UpDradeAppBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.uploadapp.customview.ConfirmDialog;
import com.weldaro.lum.uploadapp.feature.Callback;
import com.weldaro.lum.uploadapp.util.UpdateAppUtils;
import com.weldaro.lum.utils.ActivityCollector;
import com.weldaro.lum.utils.DataCleanManager;
import com.weldaro.lum.utils.FileService;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.utils.Timerutils;
import com.weldaro.lum.utils.VersionUtils;
import com.weldaro.lum.utils.Xgutils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;

public class SettingsActivity extends BaseActivity {


    /**
     * Shows the text DataCleanManager.getTotalCacheSize returns; it is set in initView and again
     * after each clear.
     */
    @BindView(R.id.clear_cache_num)
    TextView mClearCacheNum;
    @BindView(R.id.clear_cache)
    LinearLayout mClearCache;
    @BindView(R.id.check_version_num)
    TextView mCheckVersionNum;
    @BindView(R.id.check_version)
    LinearLayout mCheckVersion;
    @BindView(R.id.exit)
    TextView mExit;

    /**
     * These four fields carry values from the network callback into realUpdate, so realUpdate must
     * only run after getNetVersion's onSuccess has filled them.
     */
    private String local_versionCode;
    private String net_versionCode;
    private String updateInfo;
    String apkPath;


    /**
     * No extras are passed, so everything the screen shows is read in initView.
     */
    public static void startAction(Context mContext) {
        Intent intent = new Intent(mContext, SettingsActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.act_setting_view;
    }

    @Override
    public void initView() {
        // The left toolbar button closes only this screen. The right one is hidden with INVISIBLE,
        // so it keeps its space.
        mDoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDoRight.setVisibility(View.INVISIBLE);
        mTitleTv.setText("设置");
        // The same value is displayed with the "版本" suffix and later compared against the server
        // version in versionCompare.
        local_versionCode = VersionUtils.getVersionName(context);
        mCheckVersionNum.setText(local_versionCode + "版本");
        // If reading the size throws, the trace is printed and the label keeps the text the layout
        // gave it.
        try {
            mClearCacheNum.setText(DataCleanManager.getTotalCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * One handler serves the three ids bound in SettingsActivity_ViewBinding; any other id passes
     * through the switch with no effect.
     */
    @Override
    @OnClick({R.id.clear_cache, R.id.check_version, R.id.exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_cache:
                // Clearing runs before the size is read again, so the label shows what remains
                // after clearAllCache and the folder deletions.
                clearBeforeExitApp();
                try {
                    mClearCacheNum.setText(DataCleanManager.getTotalCacheSize(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.check_version:
                getNetVersion();
                break;
            case R.id.exit:
                //防秒点
                if (!Timerutils.isFastClick()) {
                    clearBeforeExitApp();
                    // The push account id is sid plus a suffix: "_1" when last_login_type is "1",
                    // otherwise "_2". For example, sid 42 with type "1" gives 42_1, while any
                    // other or missing type gives 42_2. The same id goes to getLoginXgpuls, with
                    // an empty second argument, and then to delAccount.
                    if (SPUtils.getString(context, "last_login_type", "").equals("1")) {
                        //如果是学生
                        Xgutils.getLoginXgpuls(SPUtils.getString(context, "jwt", ""), "", "android", SPUtils.getString(context, "sid", "") + "_1", this);
                        Xgutils.delAccount(context, SPUtils.getString(context, "sid", "") + "_1");
                    } else {
                        Xgutils.getLoginXgpuls(SPUtils.getString(context, "jwt", ""), "", "android", SPUtils.getString(context, "sid", "") + "_2", this);
                        Xgutils.delAccount(context, SPUtils.getString(context, "sid", "") + "_2");
                    }

                    // Blanking jwt matters beyond this screen: SplashActivity treats an empty jwt
                    // as logged out and routes to LoginActivity on the next launch.
                    Xgutils.cancelAllNotifaction(context);
                    SPUtils.put(context, "jwt", "");
                    SPUtils.put(context, "xgtoken", "");
                    // The Handler is created on the click's thread, so the runnable runs there 500
                    // ms later. It starts LoginActivity and then calls
                    // ActivityCollector.finishAll.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginActivity.startAction(SettingsActivity.this);
                            ActivityCollector.finishAll();
                        }
                    }, 500);
                }
                break;
        }
    }



    /*
    退出前清除所有的缓存文件
     */
    private void clearBeforeExitApp() {
        // Both the clear-cache tap and exit use this, so clearing the cache alone also drops
        // WebView cookies and blanks the stored "key" value. Each folder path is built from the
        // external storage root, e.g. root + "/hyreader/".
        DataCleanManager.clearAllCache(context);
        FileService.deleteAllFiles(new File(Environment.getExternalStorageDirectory() + "/hyreader/"));
        FileService.deleteAllFiles(new File(Environment.getExternalStorageDirectory() + "/hyimage/"));
        FileService.deleteAllFiles(new File(Environment.getExternalStorageDirectory() + "/hyvoice/"));
        clearWebViewCache();
        SPUtils.put(context, "key", "");
    }


    /*
  clear WebView Cache
   */
    public void clearWebViewCache() {

        //清理Webview缓存
        BridgeWebView webView = new BridgeWebView(context);
        // A throwaway BridgeWebView on this context is enough to reach the app's WebView cache, so
        // no on-screen WebView is needed. Cookies are removed through the CookieManager singleton.
        webView.clearCache(true);
        webView.clearCache(true);
        CookieManager.getInstance().removeAllCookie();
    }




    /**
     * The request is tagged with this activity, and its result arrives later in onSuccess or
     * onError below.
     */
    private void getNetVersion() {
        OkGo.<LzyResponse<UpDradeAppBean>>get("https://api.example/upgrade?system=android")
                .tag(this)
                .execute(new MyCallback<LzyResponse<UpDradeAppBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<UpDradeAppBean>> response) {
                        if (response != null) {
                            // net_versionCode is stored even when no update follows. desc and url
                            // overwrite updateInfo and apkPath only when non-empty, so an empty
                            // value keeps the earlier one, which is null on a first check.
                            net_versionCode = response.body().data.version;
                            if (versionCompare(local_versionCode, net_versionCode)) {
                                if (!TextUtils.isEmpty(response.body().data.desc)) {
                                    updateInfo = response.body().data.desc;
                                }
                                if (!TextUtils.isEmpty(response.body().data.url)) {
                                    apkPath = response.body().data.url;
                                }
                                checkAndUpdate();
                            } else {
                                // An equal or older server version ends here with a message and no
                                // update dialog.
                                T.showShort(context, "已是最新版本");
                            }


                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<UpDradeAppBean>> error) {
                        // The message shown is the exception's text when an error object exists,
                        // otherwise a fixed network-failure text.
                        super.onError(error);
                        if (error != null)
                            T.showShort(context, error.getException().getMessage());
                        else
                            T.showShort(context, "网络请求失败");
                    }
                });
    }


    private void checkAndUpdate() {
        // Before Android 6.0 (API 23), permissions are granted at install, so the update starts
        // directly; from 6.0 on, the runtime checks come first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            realUpdate();
        } else {
            doCheckPermission();
        }
    }

    /**
     * Passes the values saved by onSuccess to UpdateAppUtils as a forced update, with
     * mCheckVersionNum given to showView.
     */
    private void realUpdate() {
        UpdateAppUtils.from(SettingsActivity.this)
                .updateInfo(updateInfo)
                .netVersionCode(net_versionCode)
                .showNotification(true)
                .apkPath(apkPath)
                .isForce(true)
                .showView(mCheckVersionNum)
                .update();
    }



    /**
     * Holds all of the permissions
     */
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Each array holds one permission, so doCheckPermission can ask for a single permission per
     * request.
     */
    public static final String[] READ_EXTERNAL_STORAGE_PERMS = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static final String[] RECORD_AUDIO_PERMS = {
            Manifest.permission.RECORD_AUDIO
    };


    /**
     * All three permission requests use this one code, so onRequestPermissionsResult handles every
     * answer in the same case.
     */
    private static final int GALLERY_REQUEST = 102;

    /**
     * Asks for at most one missing permission per call, in the order write storage, read storage,
     * record audio. realUpdate runs here only when all three are already granted. For example,
     * with write granted and read missing, only READ_EXTERNAL_STORAGE is requested.
     */
    private void doCheckPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SettingsActivity.this, WRITE_EXTERNAL_STORAGE_PERMS, GALLERY_REQUEST);
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SettingsActivity.this, READ_EXTERNAL_STORAGE_PERMS, GALLERY_REQUEST);
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SettingsActivity.this, RECORD_AUDIO_PERMS, GALLERY_REQUEST);
        } else {
            realUpdate();
        }

    }

    /**
     * Returns true only when VersionUtils.compare gives a negative result for local against
     * network, which is what triggers an update; zero or positive returns false. Both inputs and
     * the result are logged.
     */
    private boolean versionCompare(String local_versionCode, String net_versionCode) {
        boolean isversion = false;
        L.e("local_versionCode" + local_versionCode + "\n" + "net_versionCode" + net_versionCode);
        if (VersionUtils.compare(local_versionCode, net_versionCode) < 0) {
            isversion = true;
        } else {
            isversion = false;
        }
        L.e("result" + "-----------" + isversion);
        return isversion;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Any request code other than GALLERY_REQUEST is ignored.
        switch (requestCode) {
            case GALLERY_REQUEST:
                // Only the first result is read. On a grant, RECORD_AUDIO is the one permission
                // checked again: if it is missing, it is requested under the same code and this
                // method runs again; otherwise realUpdate starts.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SettingsActivity.this, RECORD_AUDIO_PERMS, GALLERY_REQUEST);
                    } else {
                        realUpdate();
                    }
                } else {
                    //权限被拒绝，去设置页开启权限
                    new ConfirmDialog(this, new Callback() {
                        @Override
                        public void callback(int position) {
                            if (position == 1) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + getPackageName());
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }
                    })
                            .setContent("请给出相应权限")
                            .show();

                }
                break;
        }
    }


}
