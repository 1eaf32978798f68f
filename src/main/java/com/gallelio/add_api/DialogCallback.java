/*
 * Shows a modal loading dialog when a request starts and closes it when the request finishes,
 * leaving the conversion of the body to JsonCallback.
 */
package com.gallelio.add_api;

import android.app.Activity;

import com.gallelio.R;
import com.lzy.okgo.request.base.Request;

/**
 * JsonCallback that shows a loading dialog over the activity while the request runs.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    private LoadingDialog dialog;

    public DialogCallback(Activity activity) {
        dialog = new LoadingDialog(activity, R.style.loading_dialog, "正在加载中", LoadingDialog.Type_ANIM);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // The isShowing checks keep a repeated start or finish from showing or dismissing twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
