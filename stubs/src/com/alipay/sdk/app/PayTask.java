// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), not served by any registry.
// No payment is made: every order answers resultStatus 6001 (not paid), unless a test has set the
// next answer with answerNextWith; that answer is used once, and the backend stand-in's reset drops it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payV2 call answers with. */
    public static synchronized void answerNextWith(String resultStatus) {
        nextStatus = resultStatus;
    }

    /**
     * Both arguments are ignored here; the real SDK opens the Alipay checkout for orderInfo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus != null ? nextStatus : "6001";
            nextStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }
}
