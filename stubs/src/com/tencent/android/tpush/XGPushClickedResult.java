// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), not served by any registry; no push
// service runs here: a result passed to XGPushBaseReceiver.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    /**
     * Always 0 here; the SDK gives the action the user took.
     */
    public long getActionType() {
        return 0;
    }
}
