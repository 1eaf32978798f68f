package com.weldaro.lum.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper: every value is kept as text, as the app reads them back with getString.
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        // Values are stored by toString, so an Integer 5 reads back as "5".
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A null value removes the key, so getString falls back to its default.
        sp.edit().putString(key, object == null ? null : object.toString()).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty text.
        return getString(context, key, "");
    }
}
