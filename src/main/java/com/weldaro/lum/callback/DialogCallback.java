package com.weldaro.lum.callback;

import android.app.Activity;

import com.gallelio.add_api.LoadingDialog;
import com.lzy.okgo.request.base.Request;
import com.weldaro.lum.R;

/**
 * JsonCallback that shows a loading dialog on the given activity while the request runs.
 * Like MyCallback it sends none of JsonCallback's test header/params, and its onError shows
 * nothing (the callers show their own message).
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {
    private Activity activity;
    private LoadingDialog dialog;

    public DialogCallback(Activity activity) {
        this.activity = activity;
        dialog = new LoadingDialog(activity, R.style.loading_dialog, "加载中...", LoadingDialog.Type_ANIM);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // Nothing is shown on a finishing activity; the isShowing check keeps overlapping starts
        // to one dialog.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        // OkGo calls onFinish after both success and error, so the dialog goes either way.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
