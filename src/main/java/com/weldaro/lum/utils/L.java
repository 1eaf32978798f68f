/*
 * Writes error-level log lines under the tag "lum" or a caller's tag; a null message logs as
 * "null".
 */
package com.weldaro.lum.utils;

import android.util.Log;

/**
 * Log wrapper.
 */
public class L {
    private static final String TAG = "lum";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
