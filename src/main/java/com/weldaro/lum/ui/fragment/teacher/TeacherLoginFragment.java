/*
 * Teacher sign-in screen that logs in through WeChat. A tap on the login button checks that WeChat
 * is installed, shows a loading dialog and sends an authorization request. The result comes back
 * as a WeiXin event, and a type-1 event carries the code that starts a chain of three network
 * calls: code to access token, token to WeChat user info, and user info to the app's own login
 * endpoint. The server's hasMobile answer then routes either to phone registration or, with a
 * saved jwt, to the teacher main screen, and the host activity is finished in both cases. A
 * separate button opens CeshiActivity with slide animations.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gallelio.add_api.LoadingDialog;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.WeiXin;
import com.weldaro.lum.bean.WeiXinInfo;
import com.weldaro.lum.bean.WeiXinToken;
import com.weldaro.lum.bean.WexinLoginBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.ui.activity.RegiPhoneActivity;
import com.weldaro.lum.ui.activity.teacher.TeacherMainActivity;
import com.weldaro.lum.ui.activity.teacher.CeshiActivity;
import com.weldaro.lum.utils.AndroidBug5497Workaround;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.SystemUtil;
import com.weldaro.lum.utils.VersionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;

//老师的登录界面
@BindEventBus
public class TeacherLoginFragment extends BaseLazyFragment {

    @BindView(R.id.tv_current_version)
    TextView mTvCurrentVersion;
    @BindView(R.id.img_weixn)
    ImageView imgweixin;

    @BindView(R.id.teacher_btn_login)
    TextView teacher_btn_login;

    @BindView(R.id.button)
    TextView mButton;

    public static final String EXTRA_POSITION = "EXTRA_POSITION";

    /**
     * Shown when the login request is sent and dismissed when the type-1 WeiXin event arrives;
     * initWX sends no second request while it is showing.
     */
    private LoadingDialog dialog;
    private String local_versionCode;

    private int inAnim;
    private int outAnim;

    private IWXAPI api;

    @Override
    protected int setLayoutId() {
        return R.layout.tea_fra_login;
    }

    @Override
    protected void initView() {

        if (isFullScreen(getActivity())) {
            AndroidBug5497Workaround.assistActivity(getActivity());
        }

        // Creates the SDK handle with signature checking and registers the app id; wxlogin later
        // sends through this handle, so initView must have run first.
        api = WXAPIFactory.createWXAPI(getContext(), AppConstant.WECHAT_APPID, true); //第三个参数为是否校验签名
        api.registerApp(AppConstant.WECHAT_APPID);

        //设置跳转page动画
        inAnim = R.anim.slide_in_up;
        outAnim = R.anim.slide_out_down;

        AndroidBug5497Workaround.assistActivity(getActivity());

        dialog = new LoadingDialog(getActivity(), R.style.loading_dialog, "登录中", "ANIM");

        // The version label shows the app's version name as read by VersionUtils.
        local_versionCode = VersionUtils.getVersionName(getActivity());
        mTvCurrentVersion.setText("version：" + local_versionCode);

        initListener();

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CeshiActivity.class);

                startActivity(intent);
                // Called right after startActivity so the transition uses the inAnim and outAnim
                // pair set in initView.
                getActivity().overridePendingTransition(inAnim, outAnim);

            }
        });

    }

    private void initListener() {
        teacher_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWX();
            }
        });

    }

    public void initWX() {
        if (SystemUtil.isWeixinAvilible(getContext())) {
            // A request goes out only when the dialog exists, is not already showing and the
            // activity is not finishing, so a second tap during a pending login sends nothing.
            if (dialog != null && !dialog.isShowing() && !mActivity.isFinishing()) {

                dialog.show();
                wxlogin();
            }
        } else {
            com.weldaro.lum.utils.T.showShort(getContext(), "您还没有安装微信，请先安装微信客户端");

        }
    }

    public void wxlogin() {
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests profile access, which getWeiXinUserInfo needs later; state is
        // set to the current time in milliseconds.
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);

    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread; it dismisses a dialog,
     * so the event must be posted on the main thread.
     */
    @Subscribe
    public void onEventMainThread(WeiXin weiXin) {

        // Type 1 is the login result carrying the authorization code; types 2 and 3 only log share
        // and payment outcomes, and any other type is ignored.
        if (weiXin.getType() == 1) {
            if (dialog != null && dialog.isShowing()) {
                // The dialog is closed before the token request starts, so the later network steps
                // run with no loading indicator.
                dialog.dismiss();
            }
            getAccessToken(weiXin.getCode());


        } else if (weiXin.getType() == 2) {
            // Error codes other than the three listed pass through without a log line.
            switch (weiXin.getErrCode()) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.i("ansen", "微信分享被拒绝.....");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Log.i("ansen", "微信分享成功.....");

                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.i("ansen", "微信分享取消.....");

                    break;
            }

        } else if (weiXin.getType() == 3) {
            if (weiXin.getErrCode() == BaseResp.ErrCode.ERR_OK) {
                Log.i("ansen", "微信支付成功.....");
            }
        }
    }

    public void getAccessToken(String code) {//获取access token
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
        // Requests are tagged with this fragment so OkGo can cancel them by tag.
        GetRequest<WeiXinToken> request = OkGo.<WeiXinToken>get(url).tag(this);
        request
                .params("appid", AppConstant.WECHAT_APPID)
                .params("secret", AppConstant.WECHAT_SECRET)
                .params("code", code)
                .params("grant_type", "authorization_code")
                .execute(new MyCallback<WeiXinToken>(getActivity()) {
                    @Override
                    public void onSuccess(final Response<WeiXinToken> response) {
                        // A null response or a non-zero errcode ends the chain silently;
                        // getWeiXinUserInfo runs only when the token body reports errcode 0.
                        if (null == response || response.body().getErrcode() != 0) {
                            return;
                        }
                        getWeiXinUserInfo(response.body());
                    }

                    @Override
                    public void onError(Response<WeiXinToken> response) {
                        super.onError(response);

                    }
                });
    }


    //全屏显示 true   非全屏 false
    public boolean isFullScreen(Activity activity) {

        // Bit test: FLAG_FULLSCREEN is 0x400, so flags 0x500 mask to 0x400 and give true, while
        // flags 0x100 mask to 0 and give false.
        return (activity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;


    }

    public void getWeiXinUserInfo(WeiXinToken weiXinToken) {//https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid 获取微信用户信息

        String url = "https://api.weixin.qq.com/sns/userinfo";

        // Logs the openid and the token lifetime in seconds from the token response.
        Log.i("111", "授权用户唯一标识" + weiXinToken.getOpenid() + "\n接口调用凭证超时时间" + weiXinToken.getExpires_in());

        GetRequest<WeiXinInfo> request = OkGo.<WeiXinInfo>get(url).tag(this);
        // The access token and openid both come straight from the token response of
        // getAccessToken.
        request
                .params("access_token", weiXinToken.getAccess_token())
                .params("openid", weiXinToken.getOpenid())
                .execute(new MyCallback<WeiXinInfo>(getActivity()) {
                    @Override
                    public void onSuccess(final Response<WeiXinInfo> response) {
                        if (null == response) {
                            return;
                        }

                        // Only a null response stops the chain here; the user-info body goes on to
                        // the app's login call.
                        Wexinlogin(response.body());

                    }

                    @Override
                    public void onError(Response<WeiXinInfo> response) {
                        super.onError(response);

                    }
                });
    }

    //微信登录现在后台判断是否登陆过手机号
    void Wexinlogin(WeiXinInfo wxresponse) {

        //登陆接口
        PostRequest<LzyResponse<WexinLoginBean>> postRequest =
                OkGo.<LzyResponse<WexinLoginBean>>post("http://api.example/wechat/login")
                        .tag(this)
                        .params("wechatInfo", JSON.toJSONString(wxresponse))
                        .isMultipart(true);//开启表单提交

        // The whole user-info object is sent as one fastjson string in the multipart field
        // "wechatInfo", and the reply's data.hasMobile picks the next screen.
        postRequest.execute(new MyCallback<LzyResponse<WexinLoginBean>>(getActivity()) {
            @Override
            public void onSuccess(Response<LzyResponse<WexinLoginBean>> response) {
                if (null != response) {
                    //0 还没有
                    if (response.body().data.hasMobile.equals("0")) {
                        // When hasMobile is "0", no phone number is linked yet, so the nickname
                        // and unionId are passed to RegiPhoneActivity for registration.
                        Intent in = new Intent(getActivity(), RegiPhoneActivity.class);
                        in.putExtra("name", wxresponse.getNickname());
                        in.putExtra("unionId", wxresponse.getUnionid());
                        startActivity(in);
                        getActivity().finish();
                    } else if (response.body().data.hasMobile.equals("1")) {

                        // The jwt is saved before the main screen starts, and ShareBottomDialog
                        // and TaskCenterDialog read the same "jwt" key. A hasMobile value other
                        // than "0" or "1" leaves this screen as it is.
                        SPUtils.put(getContext(), "jwt", response.body().data.jwt);
                        TeacherMainActivity.startAction(getActivity(), 0);
                        SPUtils.put(getContext(), "relogin", "1");

                        getActivity().finish();

                    }
                }


            }

            @Override
            public void onError(Response<LzyResponse<WexinLoginBean>> response) {
                super.onError(response);

            }

        });


    }

}
