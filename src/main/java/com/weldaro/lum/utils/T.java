/*
 * Shows brief toasts centred on screen, built from the toast layout. showShort, showLong and the
 * private show all route to ToastShow, which replaces a null message with a fixed fallback text.
 * If a context is given, ToastShow inflates the view, shows a new toast and posts a cancel 800 ms
 * later. One static toast field holds the latest toast and is overwritten on every call.
 */
package com.weldaro.lum.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.lum.R;

public class T {

    /**
     * 私有构造函数，表示该类不能被实例化
     */
    private T() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    } //这个保护类不能被实例化的操作

    /**
     * 短时间-显示Toast
     *
     * @param message
     */
    public static void showShort(Context ctx, CharSequence message) {
        if (message == null)
            message = "网络请求失败";

        ToastShow(ctx, message.toString(), Toast.LENGTH_SHORT);

    }

    /**
     * 显示Toast
     *
     * @param message
     */
    public static void showLong(Context ctx, CharSequence message) {
        if (message == null)
            message = "网络请求失败";

        ToastShow(ctx, message.toString(), Toast.LENGTH_SHORT);

    }

    /**
     * 自定义显示Toast时间
     *
     * @param duration
     */
    private static void show(Context ctx, CharSequence msg, int duration) {

        if (msg == null)
            msg = "网络请求失败";

        ToastShow(ctx, msg.toString(), duration);
    }

    private static Toast toast;

    private static void ToastShow(Context ctx, String tvString, int duration) {
        if (tvString == null)
            tvString = "网络请求失败";

        // With a null context the call does nothing at all, since LayoutInflater.from needs a
        // context.
        if (ctx != null) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View layout = inflater.inflate(R.layout.toast_layout, null); // 加載layout下的布局 (自定义的Toast视图)
            TextView text = layout.findViewById(R.id.tv); // 显示toast的内容
            text.setText(tvString); // 设置显示的toast内容

            // Assigning the shared field here is what the delayed cancel below will read when it
            // fires.
            toast = new Toast(ctx);
            toast.setGravity(Gravity.CENTER, 0, 0); // setGravity用来设置Toast显示的位置，相当于xml中的android:gravity或android:layout_gravity
            toast.setDuration(duration); // setDuration方法：设置持续时间
            toast.setView(layout); // 设置Toast要显示的View
            toast.show(); // 显示Toast
            // The Handler binds to the calling thread's Looper, so the caller needs one, normally
            // the main thread. When it runs, the callback cancels whatever the field holds at that
            // moment. If another call came within 800 ms, that is the newer toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 800);
        }
    }

}
