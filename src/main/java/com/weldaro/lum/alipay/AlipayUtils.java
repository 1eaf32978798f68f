package com.weldaro.lum.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.weldaro.lum.bean.WeiXin;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Pays an order through the Alipay SDK off the main thread and posts the outcome as a WeiXin
 * event of type 4 whose errCode is Alipay's resultStatus (9000 = paid).
 */
public class AlipayUtils {
    private Activity mActivity;

    public AlipayUtils(Activity activity) {
        this.mActivity = activity;
    }

    public void pay(final String orderInfo) {
        // payV2 blocks until the user finishes paying, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(mActivity);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                String status = result.get("resultStatus");
                // A missing or empty status is reported as -1.
                final int code = TextUtils.isEmpty(status) ? -1 : Integer.parseInt(status);
                // Posting from the main thread means subscribers that take posting-thread delivery
                // run on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new WeiXin(4, code, null));
                    }
                });
            }
        }).start();
    }
}
