/*
 * Shows brief custom toasts centred on screen, built from the green toast layout. showShort,
 * showLong and the private show all route to ToastShow, which replaces a null message with a fixed
 * fallback text. ToastShow then inflates the view, shows a new toast and posts its cancellation
 * 800 ms later. The static toast field is overwritten on every call, but each scheduled cancel
 * holds its own instance.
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

public class GreenT {
    private GreenT() {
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

    /**
     * The latest toast; each call overwrites it, and its pending cancel acts on the toast it
     * showed.
     */
    private static Toast toast;

    private static void ToastShow(Context ctx, String tvString, int duration) {
        if (tvString == null)
            tvString = "网络请求失败";

        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflated without a parent, so layout params declared on the layout's root view are not
        // applied.
        View layout = inflater.inflate(R.layout.green_toast_layout, null); // 加載layout下的布局 (自定义的Toast视图)
        TextView text = layout.findViewById(R.id.tv); // 显示toast的内容
        text.setText(tvString); // 设置显示的toast内容

        // A new Toast is made each time rather than reused, so the view and duration set below
        // apply only to this one.
        toast = new Toast(ctx);
        toast.setGravity(Gravity.CENTER, 0, 0); // setGravity用来设置Toast显示的位置，相当于xml中的android:gravity或android:layout_gravity
        toast.setDuration(duration); // setDuration方法：设置持续时间
        toast.setView(layout); // 设置Toast要显示的View
        toast.show(); // 显示Toast
        // The cancel below uses this captured instance, not the field. A second call within 800 ms
        // cannot redirect the first call's cancel onto the newer toast.
        final Toast shown = toast;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread. The 800 ms delay ends the toast before either
        // standard duration would.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shown.cancel();
            }
        }, 800);
    }

}
