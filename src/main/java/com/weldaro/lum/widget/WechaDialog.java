package com.weldaro.lum.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weldaro.lum.R;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.utils.wxUtil;

/**
 * Share sheet for a web page: 微信好友 / 朋友圈 / 取消. The page goes to WeChat with its title,
 * description and the icon as thumbnail.
 */
public class WechaDialog {
    private static final int THUMB_SIZE = 150;
    private static WechaDialog instance;

    public static synchronized WechaDialog getInstance() {
        if (instance == null) {
            instance = new WechaDialog();
        }
        return instance;
    }

    public Dialog getAlerDialog(final Context context, final String url, final String title, final String desc, final String icon) {
        final Dialog dialog = new Dialog(context, R.style.start_bottom_dialog);
        float density = context.getResources().getDisplayMetrics().density;
        int rowHeight = (int) (50 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        String[] names = {"微信好友", "朋友圈", "取消"};
        final int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline, -1};
        for (int i = 0; i < names.length; i++) {
            TextView row = new TextView(context);
            row.setText(names[i]);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setTextColor(Color.parseColor("#333333"));
            row.setBackgroundColor(Color.WHITE);
            final int scene = scenes[i];
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (scene >= 0) {
                        share(context, scene, url, title, desc, icon);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
            lp.topMargin = i == names.length - 1 ? (int) (8 * density) : 1;
            root.addView(row, lp);
        }
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private void share(final Context context, final int scene, final String url, final String title, final String desc, String icon) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, AppConstant.WECHAT_APPID, true);
        api.registerApp(AppConstant.WECHAT_APPID);
        if (!api.isWXAppInstalled()) {
            T.showShort(context, "您还没有安装微信，请先安装微信客户端");
            return;
        }
        Glide.with(context)
                .load(icon)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        send(api, scene, url, title, desc, Bitmap.createScaledBitmap(resource, THUMB_SIZE, THUMB_SIZE, true));
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        send(api, scene, url, title, desc, null);
                    }
                });
    }

    private void send(IWXAPI api, int scene, String url, String title, String desc, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (thumb != null) {
            msg.thumbData = wxUtil.bmpToByteArray(thumb, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
