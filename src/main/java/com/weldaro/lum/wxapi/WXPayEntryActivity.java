package com.weldaro.lum.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.weldaro.lum.bean.WeiXin;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this activity back with the outcome of a WeChat pay request; the outcome is posted
 * as a WeiXin event of type 3 (errCode 0 = paid) and the activity closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // Only pay answers are posted; other types close without an event. The creation and
        // new-intent handling are inherited from WXEntryActivity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WeiXin(3, resp.errCode, null));
        }
        finish();
    }
}
