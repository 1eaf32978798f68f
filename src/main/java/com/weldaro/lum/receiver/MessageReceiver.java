/*
 * Handles XG push callbacks: registration, unregistration, tag and text-message results are
 * ignored, while notification clicks and displays are only logged. A notification click also
 * clears every notification the app has posted before its details are logged.
 */
package com.weldaro.lum.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {

    }

    @Override
    public void onUnregisterResult(Context context, int i) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {

    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears all of this app's notifications on any click, not just the clicked one.
        notificationManager.cancelAll();

        if (context == null || xgPushClickedResult == null) {
            return;
        }
        String text = "";
        // Action type 0 is logged as opened and 2 as cleared; any other type only reaches the
        // general log line below.
        if (xgPushClickedResult.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + xgPushClickedResult;
            Log.e("TPush", "--------通知被打开-------" + text);
        } else if (xgPushClickedResult.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + xgPushClickedResult;
            Log.e("TPush", "--------通知被清除-------" + text);
        }
        Log.e("TPush", "---------点击通知详情---------" + xgPushClickedResult);
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        // If either argument is null, nothing is logged.
        if (context == null || xgPushShowedResult == null) {
            return;
        }

        Log.e("TPush", "---------收到通知---------" + xgPushShowedResult);
    }
}
