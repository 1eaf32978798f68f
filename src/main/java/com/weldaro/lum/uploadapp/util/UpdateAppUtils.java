/*
 * Configure it with from(activity) and the chained setters, then call update(), which shows a
 * ConfirmDialog; confirming runs download(). The file is streamed into app storage on an OkHttp
 * background thread that never touches views. Progress and completion are posted to a main-thread
 * Handler, and failed() posts its own UI work. finished then opens the package installer on the
 * saved file.
 */
package com.weldaro.lum.uploadapp.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import com.weldaro.lum.uploadapp.customview.ConfirmDialog;
import com.weldaro.lum.uploadapp.feature.Callback;
import com.weldaro.lum.utils.T;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Self-update: asks the user, downloads the APK at apkPath (progress in showView and, if wanted,
 * in a notification), then hands it to the package installer. A forced update cannot be
 * declined: cancelling closes the screen.
 */
public class UpdateAppUtils {
    /**
     * CHANNEL_ID names the notification channel on Android O and later. NOTIFY_ID is reused for
     * every progress update, so each one replaces the last.
     */
    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFY_ID = 1001;

    private Activity activity;
    /**
     * Both start empty, so if their setters are skipped nothing extra appears in the dialog text;
     * an unset netVersionCode makes the file name end in _.apk.
     */
    private String updateInfo = "";
    private String netVersionCode = "";
    private boolean showNotification;
    private String apkPath;
    private boolean isForce;
    private TextView showView;
    /**
     * All UI work from the download thread goes through this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils updateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    public UpdateAppUtils netVersionCode(String netVersionCode) {
        this.netVersionCode = netVersionCode;
        return this;
    }

    public UpdateAppUtils showNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    public UpdateAppUtils showView(TextView showView) {
        this.showView = showView;
        return this;
    }

    /**
     * The message is the version, plus a second line when updateInfo is non-empty: for example,
     * 2.1 and "fixes" give a title line ending in 2.1, then fixes.
     */
    public void update() {
        String content = "发现新版本 " + netVersionCode;
        if (updateInfo != null && updateInfo.length() > 0) {
            content += "\n" + updateInfo;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity, new Callback() {
            @Override
            public void callback(int position) {
                // 1 is confirm. 0 is cancel, which finishes the activity only when the update is
                // forced and otherwise just leaves the dialog closed.
                if (position == 1) {
                    download();
                } else if (isForce) {
                    activity.finish();
                }
            }
        });
        // When forced, the back key cannot dismiss the dialog, so the two buttons are the only
        // ways out.
        dialog.setCancelable(!isForce);
        dialog.setContent(content).show();
    }

    private void download() {
        // A null or empty apkPath stops here with a toast, and nothing is downloaded.
        if (apkPath == null || apkPath.length() == 0) {
            T.showShort(activity, "下载地址无效");
            return;
        }
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files dir is the fallback.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        // The name joins the package name and netVersionCode, so a second download of the same
        // version overwrites the file, for example <package>_2.1.apk.
        final File apkFile = new File(dir, activity.getPackageName() + "_" + netVersionCode + ".apk");
        showProgress(0);
        new OkHttpClient().newCall(new Request.Builder().url(apkPath).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body counts as failure; the response is closed
                // before reporting it.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    failed();
                    return;
                }
                try {
                    // contentLength is -1 when the server sends no length; total > 0 then fails,
                    // and the view stays at 0% until the download finishes.
                    long total = body.contentLength();
                    InputStream in = body.byteStream();
                    FileOutputStream out = new FileOutputStream(apkFile);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // done is long, so done * 100 cannot overflow for large files:
                            // 4,000,000 of 10,000,000 bytes gives 40. A post is made only when the
                            // whole percent changes, so at most 101 progress posts reach the main
                            // thread.
                            final int p = (int) (done * 100 / total);
                            if (p != last) {
                                last = p;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showProgress(p);
                                    }
                                });
                            }
                        }
                    }
                    out.close();
                    response.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finished(apkFile);
                        }
                    });
                } catch (IOException e) {
                    response.close();
                    failed();
                }
            }
        });
    }

    /**
     * Runs on the main thread only. The manager and builder are created on the first call and
     * reused, and on Android O and later a low-importance channel is created before the builder.
     */
    private void showProgress(int progress) {
        if (showView != null) {
            showView.setVisibility(View.VISIBLE);
            showView.setText("正在下载 " + progress + "%");
        }
        if (showNotification) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "更新", NotificationManager.IMPORTANCE_LOW));
                    notificationBuilder = new Notification.Builder(activity, CHANNEL_ID);
                } else {
                    notificationBuilder = new Notification.Builder(activity);
                }
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
                        .setContentTitle("正在下载新版本 " + netVersionCode)
                        .setOngoing(true);
            }
            // A determinate bar of progress out of 100; reposting NOTIFY_ID updates the same
            // notification.
            notificationBuilder.setProgress(100, progress, false).setContentText(progress + "%");
            notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
        }
    }

    /**
     * Posts itself, so it can be called from the OkHttp thread. The notification is removed only
     * if showProgress created the manager.
     */
    private void failed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showView != null) {
                    showView.setText("下载失败");
                }
                if (notificationManager != null) {
                    notificationManager.cancel(NOTIFY_ID);
                }
                T.showShort(activity, "下载失败");
            }
        });
    }

    private void finished(File apkFile) {
        if (showView != null) {
            showView.setText("下载完成");
        }
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the installer receive a file:// URI (no FileProvider in this app).
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
