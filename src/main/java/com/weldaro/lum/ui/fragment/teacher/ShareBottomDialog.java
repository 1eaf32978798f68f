/*
 * Bottom-sheet dialog that shares one URL in one of three ways: as a WeChat web-page message to a
 * chat, as one to the timeline, or by copying it to the clipboard; a fourth button just closes it.
 * The WeChat API handle is created and registered in getLayoutRes, and sendWebPage2Wx sends
 * through that handle, so the layout must have been requested before any share button is tapped.
 * Each share button first stores its target scene in mTargetScene, then dismisses the dialog and
 * sends. The dialog also registers with EventBus in bindView and unregisters in onDestroy.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.weldaro.lum.R;
import com.weldaro.lum.base.ZLAndroidApplication;
import com.weldaro.lum.bean.CalendarEvent;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.wxUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class ShareBottomDialog extends BaseBottomDialog {

    /**
     * Width and height in pixels of the square thumbnail attached to a shared page.
     */
    private static final int THUMB_SIZE = 150;
    private final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信开放平台的AppID
    TextView weixin, wx_zone, copy, cancel_btn;
    String url;
    String jwt;
    private IWXAPI api;
    /**
     * Starts as a chat; each share button overwrites it, and it is read only when the request is
     * built.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;

    public ShareBottomDialog(String url) {

        this.url = url;
    }

    @Override
    public int getLayoutRes() {
        regToWx();
        return R.layout.share_bottom_dialog;
    }

    private void regToWx() {
        // Builds the handle with signature checking on, then registers the app id with the SDK
        // before any request is sent.
        api = WXAPIFactory.createWXAPI(getContext(), APP_ID, true); //第三个参数为是否校验签名
        api.registerApp(APP_ID);  // 将应用注册到微信
    }

    @Override
    public void bindView(View v) {
        //这个使用eventbus的，没用到
        if (!EventBus.getDefault().isRegistered(this)) {
            if (this.getClass().isAnnotationPresent(BindEventBus.class)) {
                EventBus.getDefault().register(this);
            }
        }
        // Read with an empty-string default, so a missing login token gives "" rather than null.
        jwt = SPUtils.getString(ZLAndroidApplication.AppContext, "jwt", "");


        cancel_btn = v.findViewById(R.id.cancel_btn);
        weixin = v.findViewById(R.id.weixin);
        wx_zone = v.findViewById(R.id.wx_zone);
        copy = v.findViewById(R.id.copy);

        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scene is set before sendWebPage2Wx runs because the request copies
                // mTargetScene when it is built.
                mTargetScene = SendMessageToWX.Req.WXSceneSession;
                dismiss();
                // 跳转到微信
                sendWebPage2Wx();

            }
        });
        wx_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
                dismiss();
                sendWebPage2Wx();

            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制到剪贴板
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets the raw URL as plain text; getActivity() must be non-null
                // here, so the dialog must still be attached.
                cm.setText(url);
                dismiss();
                L.e("复制的内容\n" + url);
                com.weldaro.lum.utils.T.showShort(getContext(), "链接已复制到剪切板");

            }
        });


        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void sendWebPage2Wx() {
        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我的报告";
        msg.description = "2018年一月份最新报告";
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.middle_icon);
        // Scales the decoded resource to a THUMB_SIZE square (150 by 150 pixels) with filtering;
        // the bytes made from it become the message thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = wxUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "webpage" followed by the current time in milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type gives only the millisecond timestamp; otherwise the type is the prefix, as
        // in "webpage" followed by the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Called on the main thread for each CalendarEvent posted while the dialog is registered; the
     * body takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CalendarEvent event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in bindView, so the dialog stops receiving events once it is
        // destroyed.
        if (this.getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
