// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), not served by any registry; no push
// service runs here: registration and account binding answer onSuccess with a token
// made on this machine, the rest do nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    /**
     * Answers at once here; the SDK answers after its server replies.
     */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        callback.onSuccess(XGPushConfig.makeToken(context), 0);
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        callback.onSuccess(XGPushConfig.makeToken(context), 0);
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        callback.onSuccess(XGPushConfig.getToken(context), 0);
    }

    public static void unregisterPush(Context context) {
    }

    public static void cancelAllNotifaction(Context context) {
    }
}
