/*
 * Reads and writes booleans in a private preferences file chosen by name; a missing key reads as
 * false, and writes are saved in the background with apply.
 */
package com.weldaro.lum.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file.
 */
public class SharedPreferencesUtil {
    private SharedPreferences sp;

    public SharedPreferencesUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
