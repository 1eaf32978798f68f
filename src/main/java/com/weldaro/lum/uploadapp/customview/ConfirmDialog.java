/*
 * Both buttons report through one Callback and then call cancel(), so any cancel listener set on
 * the dialog fires after the callback.
 */
package com.weldaro.lum.uploadapp.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weldaro.lum.R;
import com.weldaro.lum.uploadapp.feature.Callback;

/**
 * A message with 取消 / 确定: the callback gets 0 for cancel, 1 for confirm; either closes the
 * dialog.
 */
public class ConfirmDialog extends Dialog {
    private Callback callback;
    private TextView content;

    public ConfirmDialog(Context context, Callback callback) {
        super(context, R.style.start_confirm_dialog);
        this.callback = callback;
        setContentView(R.layout.dialog_confirm);
        content = (TextView) findViewById(R.id.confirm_content);
        findViewById(R.id.confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.this.callback.callback(0);
                cancel();
            }
        });
        findViewById(R.id.confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.this.callback.callback(1);
                cancel();
            }
        });
        // Only outside touches are blocked here. The back key still cancels unless the caller
        // turns cancelling off, and that path runs no callback.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this so a caller can chain show(), as in setContent(text).show().
     */
    public ConfirmDialog setContent(String s) {
        content.setText(s);
        return this;
    }
}
