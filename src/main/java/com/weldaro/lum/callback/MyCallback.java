/*
 * OkGo callback that keeps JsonCallback's parsing but does nothing on start or finish and passes
 * each error's message to com.weldaro.lum.utils.T.showShort with the application context.
 */
package com.weldaro.lum.callback;

import android.app.Activity;

import com.weldaro.lum.base.ZLAndroidApplication;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 描    述：gson的回调
 * T 查看 {@link JsonCallback}
 */
public abstract class MyCallback<T> extends JsonCallback<T> {
    public MyCallback() {

    }

    /**
     * The Activity argument is ignored; both constructors leave type and clazz unset, so T is read
     * from the subclass declaration.
     */
    public MyCallback(final Activity mContext) {
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(Response<T> response) {
        if (response != null) {
            com.weldaro.lum.utils.T.showShort(ZLAndroidApplication.AppContext, response.getException().getMessage());
        } else {
            com.weldaro.lum.utils.T.showShort(ZLAndroidApplication.AppContext, "网络请求失败");

        }
    }
}
