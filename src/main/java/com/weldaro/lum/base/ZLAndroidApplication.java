/*
 * Keeps the application context in a static field at process start and initializes OkGo with this
 * application before any activity is created.
 */
package com.weldaro.lum.base;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;

public class ZLAndroidApplication extends Application {

    public static Context AppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext = getApplicationContext();
        OkGo.getInstance().init(this);
    }
}
