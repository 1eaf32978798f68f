/*
 * Static helpers around the XGPushManager push SDK: register the device with or without binding an
 * account, unbind an account, unregister, clear notifications, read the device token, and report a
 * token and account to a push server. The SDK calls finish asynchronously, and their callbacks
 * only log the outcome, so no caller learns whether they succeeded. getLoginXgpuls posts the
 * token, system and account with the jwt in the AUTHORIZATION header, and only after a successful
 * reply stores the token in SPUtils under "xgtoken".
 */
package com.weldaro.lum.utils;

import android.app.Activity;
import android.content.Context;

import com.weldaro.lum.bean.FirstLoginBean;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.callback.MyCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.utils.Log;

public class Xgutils {

    /**
     * Binds the device to the phone as its account; the call returns at once and the result only
     * reaches the log through the callback.
     */
    public static  void  registerPush(final Context context,String phone){
        XGPushManager.bindAccount(context, phone, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.i("TPush", "注册成功，设备token为：" + data);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.i("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        // Logged as soon as the request is issued, so this line appears even when binding later
        // fails.
        android.util.Log.e("1111","---信鸽绑定账号注册---------"+phone);
    }

    /**
     * Registers the device for pushes without tying it to any account.
     */
    public static  void  registerPush(final Context context){
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.i("TPush", "注册成功，设备token为：" + data);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.i("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        android.util.Log.e("1111","---不绑定账号注册---------");
    }

    /**
     * Removes the phone account binding; as with binding, failure is only logged and not reported
     * to the caller.
     */
    public static  void  delAccount(final  Context context,String phone){
        XGPushManager.delAccount(context,phone, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.i("TPush", "解绑成功，设备token为：" + data);

            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.i("TPush", "解绑失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        android.util.Log.e("1111","---信鸽解绑账号------"+phone);
    }

    public static  void  unregisterPush(final  Context context){
        XGPushManager.unregisterPush(context);
    }

    public static  void  cancelAllNotifaction(final  Context context){
        XGPushManager.cancelAllNotifaction(context);
    }

    public static  String gettoken(final  Context context){
       return XGPushConfig.getToken(context) ;
    }

    /**
     * The request is tagged with the activity so OkGo can cancel it by that tag, and
     * isMultipart(true) sends the params as a multipart form.
     */
    public  static   void getLoginXgpuls( String jwt, final String token, String system, final String account, final Activity activity){
        OkGo.<LzyResponse<FirstLoginBean>>post("https://push-server.example/push/account")
                .tag(activity)
                .headers("AUTHORIZATION", jwt)
                .params("token",token)
                .params("system",system)
                .params("account",account)
                .isMultipart(true)
                .execute(new MyCallback<LzyResponse<FirstLoginBean>>(activity) {
                    @Override
                    public void onSuccess(Response<LzyResponse<FirstLoginBean>> response) {
                        // The token is saved only on a successful reply, so "xgtoken" holds the
                        // last token the server accepted.
                        if (response != null){

                            SPUtils.put(activity,"xgtoken",token);
                        }
                    }

                });
    }

}
