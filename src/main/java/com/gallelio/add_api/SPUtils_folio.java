package com.gallelio.add_api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's own preferences (reading session data for the detail screen). A separate file from
 * the app's SPUtils, so clear() here leaves the app's login data alone.
 */
public class SPUtils_folio {
    private static final String FILE_NAME = "folio_reader_data";

    public static void put(Context context, String key, String value) {
        // apply writes to disk in the background; the value can be read back at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Clears only this file; the app's own preferences are a different file.
     */
    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
