/*
 * Shows short toasts; a null message is replaced by a fixed network-failure text, so callers can
 * pass an error message directly.
 */
package com.gallelio.add_api;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper of the reader screens.
 */
public class T {

    private T() {
    }

    public static void showShort(Context context, String message) {
        if (message == null) {
            message = "网络请求失败";
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
