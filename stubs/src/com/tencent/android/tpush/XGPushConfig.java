// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), not served by any registry; no push
// service runs here: the device token is a random id made on this machine at the first
// registration and kept in SharedPreferences.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushConfig {
    private static final String PREFS = "xg_push_stand_in";

    /** The token of the last registration, or "" before any. */
    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    static String makeToken(Context context) {
        String token = getToken(context);
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("token", token).apply();
        }
        return token;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
