package com.gallelio.util;

import android.app.Dialog;
import android.content.Context;

import com.gallelio.R;
import com.gallelio.add_api.LoadingDialog;

/**
 * A shown loading dialog with a message; the caller dismisses it.
 */
public class ProgressDialog {

    public static Dialog show(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.loading_dialog, message, LoadingDialog.Type_ANIM);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
