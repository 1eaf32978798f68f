/*
 * Hosts a JS-bridge WebView that loads the activity address saved in shared preferences and
 * exposes native features to the page through named handlers: audio recording and upload, photo
 * picking with compression and upload, audio playback with per-second progress, WeChat or Alipay
 * payment, WeChat web page sharing, opening external links and handing the stored jwt to the page.
 * Several handlers park their CallBackFunction in the shared field callBackFunction, and later
 * asynchronous results (permission outcome, picker result, upload response, WeiXin events) reply
 * through whichever callback was stored last. Native-to-page messages go out through callHandler:
 * onActivate for foreground state, onplaying and onend for playback, payNotify for payment and
 * back for navigation. Most members depend on mWebView, api, fileService and the loading dialog,
 * which are all created in initView.
 */
package com.weldaro.lum.ui.fragment.student;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.czt.mp3recorder.MP3Recorder;
import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.gallelio.add_api.LoadingDialog;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.weldaro.lum.R;
import com.weldaro.lum.alipay.AlipayUtils;
import com.weldaro.lum.audio_play_api.IMAudioManager;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.AbpayBean;
import com.weldaro.lum.bean.Fileredo;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.PageFirBean;
import com.weldaro.lum.bean.UploadBean;
import com.weldaro.lum.bean.WeiXin;
import com.weldaro.lum.bean.WxchatBean;
import com.weldaro.lum.callback.DialogCallback;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.luban.Luban;
import com.weldaro.lum.luban.OnCompressListener;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.student.StudentMainActivity;
import com.weldaro.lum.ui.activity.teacher.TeacherMainActivity;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.FileService;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.SystemUtil;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.utils.wxUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.simple.JSONObject;

@BindEventBus
public class ActCenterFragment extends BaseLazyFragment {
    /**
     * Built in code by initWebView rather than bound from the layout, and set to null in onDestroy
     * after being destroyed.
     */
    BridgeWebView mWebView;
    private String jwt;
    @BindView(R.id.mLayout)
    LinearLayout mLayout;
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    private static final int GALLERY_REQUEST = 103;
    private ImageCaptureManager captureManager;
    /**
     * Single shared reply slot written by record, stopRecord, uploadImg, uploadFile and
     * wechatShare; a newer request replaces an older one, so a late result always answers the most
     * recent caller.
     */
    CallBackFunction callBackFunction;
    private IWXAPI api;
    // 分享缩略图边长
    private static final int THUMB_SIZE = 150;
    /**
     * Defaults to the chat-session scene; wechatShare overwrites it before the thumbnail loads,
     * and sendWebPage2Wx reads it when the request is built.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    String weburl;
    /**
     * Set by staeluyin for each new recording, then read by endluyin for its duration and by
     * uploadVoice as the multipart file.
     */
    File fileVoice;
    private LoadingDialog mLoadingDialog;

    /**
     * 录音器
     **/
    private static MP3Recorder mRecorder = null;

    /**
     * Whole seconds of the last recording as text; if reading metadata fails, endluyin leaves the
     * previous value in place.
     */
    String temp_voicetime = "";
    /**
     * Shared by recording and playback: stopRecord stores the recorded file path here, and play
     * stores the name the page sent.
     */
    String voiceurl = "";
    private String url;
    /**
     * Ten-digit seconds timestamp from time(); the recording file is named "w" + this + ".mp3",
     * and stopRecord rebuilds the same name.
     */
    private String luyinfile;
    /**
     * Gate used by bofang to refuse a second playback while one is running; cleared on completion,
     * pausePlay and stopPlay.
     */
    private boolean isPlaying;
    private FileService fileService = null;
    /**
     * Created with the fragment and used only to schedule the one-second playback progress
     * runnable.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int setLayoutId() {
        return R.layout.fra_act_center;
    }

    @Override
    protected void initView() {
        // Runs first so that api exists before any page can ask for a WeChat share or payment.
        regToWx();
        IMAudioManager.instance().init(getContext());
        mLoadingDialog = new LoadingDialog(getContext(), R.style.loading_dialog, "正在加载中", "ANIM");
        fileService = new FileService(getContext());
        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS so a home key press can tell the page the app
        // left the foreground; onDestroy unregisters it.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getContext().registerReceiver(homeReceiver, homeFilter);
        weburl = SPUtils.getString(getContext(), "activityAddr", "");
        jwt = SPUtils.getString(getContext(), "jwt", "");

        L.e("URL_web_task\n" + weburl);

        // Must come before the settings calls below, because initWebView is what creates mWebView.
        initWebView();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        BridgeWebView.setWebContentsDebuggingEnabled(true);
        mWebView.loadUrl(weburl);
        // Each page title is kept in the static titletxt so onHiddenChanged can restore it later;
        // SystemUtil.isStudentMain decides which host activity the fragment is cast to.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, final String title) {
                titletxt = title;
                if (SystemUtil.isStudentMain) {
                    ((StudentMainActivity) getActivity()).setTab(title);
                } else {
                    ((TeacherMainActivity) getActivity()).setTab(title);
                }
            }
        });
        //这里是通知app当前页面是否以webview为入口
        mWebView.registerHandler("onurlchange", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                // A first page gets seturl(GONE, VISIBLE, true) on the host activity, and any
                // deeper page gets the inverse, seturl(VISIBLE, GONE, false).
                PageFirBean pageFirBean = gson.fromJson(data, PageFirBean.class); //从webview取回json数据

                if (pageFirBean.isFirstPage()) {
                    if (SystemUtil.isStudentMain) {
                        ((StudentMainActivity) getActivity()).seturl(View.GONE, View.VISIBLE, true);
                    } else {
                        ((TeacherMainActivity) getActivity()).seturl(View.GONE, View.VISIBLE, true);
                    }
                } else {
                    if (SystemUtil.isStudentMain) {
                        ((StudentMainActivity) getActivity()).seturl(View.VISIBLE, View.GONE, false);
                    } else {
                        ((TeacherMainActivity) getActivity()).seturl(View.VISIBLE, View.GONE, false);
                    }
                }
            }
        });
        //录音
        mWebView.registerHandler("record", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // If the audio permission is already granted, permission(1) starts recording and
                // answers "true" at once; otherwise the answer waits for Soundrecording.
                callBackFunction = function;
                //录音
                permission(1);
            }
        });
        //停止录音
        mWebView.registerHandler("stopRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                callBackFunction = function;
                // The dialog covers a 500 ms delay before stopping the recorder, after which the
                // page receives {"name": path, "time": seconds} and the dialog closes.
                showLoadingDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endluyin();
                        // The json-simple JSONObject is a Map, and its toString produces JSON
                        // text.
                        JSONObject ob = new JSONObject();
                        ob.put("name", voiceurl); //录音文件名
                        ob.put("time", temp_voicetime); //录音时长
                        callBackFunction.onCallBack(ob.toString());
                        closeLoadingDialog();
                    }
                }, 500);
                // This line runs right after the post and well before the 500 ms elapse, so the
                // delayed runnable reports this path as "name".
                voiceurl = FileService.sdCard + File.separator + "w" + luyinfile + ".mp3";
            }
        });


        //支付（微信或支付宝）
        mWebView.registerHandler("goPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                AbpayBean Abpay = gson.fromJson(data, AbpayBean.class); //从webview取回json数据
                // Platform "2" goes to Alipay and "1" to WeChat; any other value is ignored, and
                // this handler never replies through function.
                String ispay = Abpay.getPlatform(); //区分是微信还是支付宝
                if (ispay.equals("2")) {
                    // Created on first Alipay request and reused afterwards.
                    if (alipayUtils == null) {
                        alipayUtils = new AlipayUtils(getActivity());
                    }
                    String oderinfo = Abpay.getOrderInfo();
                    alipayUtils.pay(oderinfo);
                } else if (ispay.equals("1")) {
                    sendWXplay(Abpay);
                }
            }
        });


        //点击图书详情
        mWebView.registerHandler("openBookDetailView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The raw bridge data is passed to BookDetailActivity unparsed, along with the
                // fixed source tag "task".
                BookDetailActivity.startAction(null, getContext(), data, "task");
            }
        });
        //上传图片
        mWebView.registerHandler("uploadImg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The reply arrives later from upLoadPhoto, after the picker returns and
                // compression succeeds; without the camera permission only the request is made
                // here.
                callBackFunction = function;
                permission(2);
            }
        });

        //上传录音文件
        mWebView.registerHandler("uploadFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                callBackFunction = function;
                // Always uploads fileVoice, which is the file from the most recent staeluyin call.
                uploadVoice();
            }
        });

        //播放音频--
        mWebView.registerHandler("play", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                // The page receives "true" even when bofang refuses because audio is already
                // playing; clearing hadDestroy lets the progress runnable keep posting itself
                // every second.
                Fileredo flies = gson.fromJson(data, Fileredo.class);
                voiceurl = flies.getName();
                bofang(flies.getName());
                mHandler.postDelayed(runnable, 1000);
                hadDestroy = false;
                function.onCallBack("true");
            }
        });
        //暂停播放
        mWebView.registerHandler("pausePlay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // pausePlay and stopPlay do exactly the same thing: clear the flag and pause the
                // shared audio manager.
                isPlaying = false;
                pauseplay();
                function.onCallBack("true");
            }
        });
        //停止播放
        mWebView.registerHandler("stopPlay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                isPlaying = false;
                pauseplay();
                function.onCallBack("true");
            }
        });


        //打开浏览器
        mWebView.registerHandler("openUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent();
                // The bridge data is used directly as the URI of an ACTION_VIEW intent.
                intent.setData(Uri.parse(data));//Url 就是你要打开的网址
                intent.setAction(Intent.ACTION_VIEW);
                getActivity().startActivity(intent); //启动浏览器
            }
        });

        //分享文章
        mWebView.registerHandler("wechatShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                callBackFunction = function;
                Gson gson = new Gson();
                WxchatBean wxchatBean = gson.fromJson(data, WxchatBean.class); //从webview取回json数据
                // shareTo 0 sends to a friend chat and 1 to the timeline; null or any other value
                // shares nothing and leaves the stored callback unanswered.
                Integer type = wxchatBean.getShareTo(); //0表示微信好友  1表示朋友圈
                if (type != null) {
                    if (type == 0) {
                        mTargetScene = SendMessageToWX.Req.WXSceneSession;
                        setImagebitmap(wxchatBean.getWebpageUrl(), wxchatBean.getTitle(), wxchatBean.getDescription(), wxchatBean.getThumbImage());
                    } else if (type == 1) {
                        mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
                        setImagebitmap(wxchatBean.getWebpageUrl(), wxchatBean.getTitle(), wxchatBean.getDescription(), wxchatBean.getThumbImage());

                    }
                }
            }
        });


        //这里是取到获取的本地存的token 回传给webview（只给活动页所在的主机，其他页面得到空串）
        mWebView.registerHandler("getAuthorization", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                L.e("getAuthorization\njs调用Java方法并传递数据->" + data);
                // String.valueOf turns a null current URL into "null", which parses with a null
                // host, so the page gets an empty string; the jwt goes out only when the current
                // host equals the host of weburl.
                String host = Uri.parse(String.valueOf(mWebView.getUrl())).getHost();
                function.onCallBack(host != null && host.equals(Uri.parse(weburl).getHost()) ? jwt : "");
            }
        });
    }


    //初始化webview
    private void initWebView() {
        // The view fills mLayout in both directions and is its only child added here.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView = new BridgeWebView(getContext());

        mWebView.setLayoutParams(params);
        mLayout.addView(mWebView);

    }

    /**
     * Flag 1 checks audio recording and flag 2 checks the camera; other values do nothing. Audio
     * uses request code 1 and the camera uses GALLERY_REQUEST.
     */
    private void permission(int flag) {
        List<String> permissionLists = new ArrayList<>();
        if (flag == 1) {

            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            } else {
                staeluyin();
                callBackFunction.onCallBack("true");
            }

        } else if (flag == 2) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionLists.add(Manifest.permission.CAMERA);
            }
            if (!permissionLists.isEmpty()) {
                // The permission request here goes through the context cast to Activity, while the
                // audio branch above uses getActivity().
                ActivityCompat.requestPermissions((Activity) getContext(), permissionLists.toArray(new String[permissionLists.size()]), GALLERY_REQUEST);
            } else {
                openPhotoPicker();
            }
        }
    }


    /**
     * Code 0 starts recording and answers "true", code 1 answers "false", and any other code sends
     * no reply.
     */
    public void Soundrecording(Integer coeding) {

        if (coeding == 0) {
            staeluyin();
            callBackFunction.onCallBack("true");
        } else if (coeding == 1) {
            callBackFunction.onCallBack("false");
        }

    }

    /**
     * Seconds since the epoch, left-padded with zeros to ten digits; for example 987654321 becomes
     * "0987654321".
     */
    private String time() {
        long timeStampSec = System.currentTimeMillis() / 1000;
        return String.format("%010d", timeStampSec);
    }


    void staeluyin() {
        luyinfile = time();
        // The file is obtained through fileService, and a fresh MP3Recorder is created for it; any
        // previous recorder in the static field is replaced.
        fileVoice = fileService.saveVoiceToSDCard("w" + luyinfile + ".mp3");
        mRecorder = new MP3Recorder(fileVoice);
        // A failure to start is only logged, and the page has already been told "true" by the
        // caller.
        try {
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            L.e("出现错误--" + e.getMessage());
        }
    }

    /**
     * Stops the recorder if one exists, then reads the file's duration in milliseconds and
     * truncates it to whole seconds, so 2999 becomes "2".
     */
    void endluyin() {
        if (mRecorder != null) {
            mRecorder.stop();
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // Any failure here, such as a missing file or a null duration, is swallowed and keeps the
        // previous temp_voicetime.
        try {
            mmr.setDataSource(fileVoice.getAbsolutePath());
            String strDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            temp_voicetime = String.valueOf(Long.valueOf(strDuration) / 1000);
        } catch (Exception e) {

        }

    }


    /**
     * 释放音频播放
     */
    public void release() {
        IMAudioManager.instance().release();
    }

    /**
     * Stops audio before asking the page to go back; the page's answer is only logged.
     */
    public void regresses() {
        release();
        L.e("back\njava主动调用js回退");
        mWebView.callHandler("back", "java主动调用js回退", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                L.e("back\njava主动调用js回退，js返回数据->" + data);
            }
        });

    }

    public void pauseplay() {
        IMAudioManager.instance().pause();
    }

    //加载框
    private void closeLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    private void showLoadingDialog() {
        if (mLoadingDialog != null) {
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }

    private void bofang(String data) {
        // While audio is playing, a new request only sends onplaying with an empty string and is
        // otherwise ignored.
        if (isPlaying) {
            mWebView.callHandler("onplaying", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
            return;
        }
        isPlaying = true;

        // On completion the player is released, the gate is cleared and the page gets onend, so a
        // later play call is accepted again.
        IMAudioManager.instance().playSound(data, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                release();
                isPlaying = false;
                mWebView.callHandler("onend", "音频已经播放完毕", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
                L.e("播放结束");
            }
        });
    }

    //当前网页标题
    private static String titletxt;


    //上传录音文件
    private void uploadVoice() {
        // Multipart upload of the recording with the jwt as AUTHORIZATION header; tagging with
        // this groups the request under this fragment.
        PostRequest<LzyResponse<UploadBean>> request = OkGo.<LzyResponse<UploadBean>>post("https://ms.server.example/hybrid/file");
        request.tag(this).headers("AUTHORIZATION", jwt)
                .params("file", fileVoice);
        request.isMultipart(true) //强制使用multipart/form-data表单上传
                .execute(new DialogCallback<LzyResponse<UploadBean>>((Activity) getContext()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<UploadBean>> response) {
                        if (response != null) {
                            // Unlike upLoadPhoto, the returned uuid is also kept in the uuid
                            // field. Gson serializes the map into {"uuid": value}.
                            uuid = response.body().data.uuid;
                            JSONObject json = new JSONObject();
                            json.put("uuid", uuid);
                            callBackFunction.onCallBack(new Gson().toJson(json));

                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<UploadBean>> response) {
                        // Errors go to DialogCallback's default handling only, so the page gets no
                        // reply.
                        super.onError(response);
                    }
                });

    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs only when the app process is no longer in the foreground; then the page gets
        // onActivate "false" and playback is released.
        if (!isAppOnForeground()) {
            isForeground = false;
            Foreground(isForeground);
            release();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the host tab title is restored from the last page
        // title.
        if (!hidden) {
            if (SystemUtil.isStudentMain) {
                ((StudentMainActivity) getActivity()).setTab(titletxt);
            } else {
                ((TeacherMainActivity) getActivity()).setTab(titletxt);
            }
        }
    }

    /**
     * Set false by onStop and the home-key receiver, and set true by onResume; onResume notifies
     * only on a change from false, so repeated resumes send nothing.
     */
    public boolean isForeground = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!isForeground) {
            isForeground = true;
            Foreground(isForeground);
        }
    }

    /**
     * Only the "homekey" reason of the close-system-dialogs broadcast marks the app as background;
     * all other reasons and null are ignored.
     */
    private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {

        final String SYS_KEY = "reason";

        final String SYS_HOME_KEY = "homekey";
        // 接收广播的回调函数

        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收到广播后做操作的代码
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYS_KEY);
                if (reason != null) {
                    if (reason.equals(SYS_HOME_KEY)) {
                        // 短按Home键
                        isForeground = false;
                        Foreground(isForeground);
                    }
                }
            }
        }
    };


    //通知网页当前程序是否在前台
    private void Foreground(boolean Foreground) {
        // Sends "true" or "false" to the page's onActivate handler and ignores the page's reply.
        mWebView.callHandler("onActivate", String.valueOf(Foreground), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });

    }

    /**
     * Each tick reposts itself one second later before checking playback, so the tick that first
     * sees -1 sets hadDestroy, and the already queued tick then stops the chain.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            if (!hadDestroy) {
                mHandler.postDelayed(this, 1000);
                if (IMAudioManager.instance().playingSeconds() == -1) {
                    hadDestroy = true;
                } else {
                    if (mWebView != null) {
                        // While playback runs, the page receives the current playing seconds as
                        // text on every tick.
                        mWebView.callHandler("onplaying", String.valueOf(IMAudioManager.instance().playingSeconds()), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                            }
                        });
                    }
                }
            }
        }
    };


    /**
     * Stop flag for the progress runnable; only the play handler clears it.
     */
    private boolean hadDestroy = false;
    AlipayUtils alipayUtils;

    //通知支付结果
    private void payNotify(String payNotify) {
        // "1" reports a successful payment and "2" any other outcome.
        mWebView.callHandler("payNotify", payNotify, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    public boolean isAppOnForeground() {

        ActivityManager activityManager = (ActivityManager) mActivity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mActivity.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        // With a null process list the app is treated as not in the foreground.
        if (appProcesses == null) return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // True only when a process with this package name has IMPORTANCE_FOREGROUND.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    //上传文件返回的uuid
    String  uuid;

    //从Glide获取bitmap
    private void setImagebitmap(final String wxurl, final String sharetitle, final String descption, String imgurl) {
        // Loads the share thumbnail at its original size as a Bitmap; the share request is sent
        // only from onResourceReady, so if the load fails nothing is shared.
        Glide.with(getContext())
                .load(imgurl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        sendWebPage2Wx(wxurl, sharetitle, descption, resource);
                    }
                });

    }

    //分享网页
    private void sendWebPage2Wx(String wxurl, String sharetitle, String descption, Bitmap bmp) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = wxurl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = sharetitle;
        msg.description = descption;
        // A null bitmap falls back to the middle_icon resource, and either way the thumbnail is
        // scaled to THUMB_SIZE by THUMB_SIZE (150 by 150) before conversion to bytes.
        Bitmap thumbBmp = Bitmap.createScaledBitmap((bmp == null ? BitmapFactory.decodeResource(getResources(), R.mipmap.middle_icon) : bmp), THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = wxUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives the request a transaction id such as "webpage" followed by the current millis.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);

    }

    /***
     * 在获取到从服务端获取到的数据后则调用此方法
     * 调起微信支付
     *
     * @param abpayBean 支付参数
     */
    private void sendWXplay(AbpayBean abpayBean) {
        // Prepay id, nonce, timestamp and signature all come from the page's payment bean; the
        // package value is the fixed "Sign=WXPay" that the WeChat SDK pay request expects.
        PayReq req = new PayReq();
        req.appId = AppConstant.WECHAT_APPID;
        req.partnerId = "YOUR_PARTNER_ID"; //商家ID
        req.prepayId = abpayBean.getPrepayId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = abpayBean.getNonceStr();
        req.timeStamp = abpayBean.getTimeStamp();
        req.sign = abpayBean.getSign();
        api.sendReq(req);
    }

    //注册到微信

    private void regToWx() {
        // Creates the SDK handle and registers the app id; sendWebPage2Wx and sendWXplay both use
        // this api.
        api = WXAPIFactory.createWXAPI(getContext(), AppConstant.WECHAT_APPID);
        api.registerApp(AppConstant.WECHAT_APPID);
    }

    @Subscribe
    public void onEventMainThread(WeiXin weiXin) {
        // 1 为拉取SDK 2 分享 3 微信支付回调 4 阿里支付回调
        if (weiXin.getType() == 1) {
            // 拉起SDK不处理
        } else if (weiXin.getType() == 2) {
            // For shares, only ERR_OK and ERR_USER_CANCEL answer the stored callback ("true" and
            // "false"); any other code leaves it unanswered.
            switch (weiXin.getErrCode()) {
                //分享
                case BaseResp.ErrCode.ERR_OK:
                    callBackFunction.onCallBack("true");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    callBackFunction.onCallBack("false");
                    break;
            }

        } else if (weiXin.getType() == 3) {
            // WeChat pay reports "1" on ERR_OK and "2" on anything else.
            if (weiXin.getErrCode() == BaseResp.ErrCode.ERR_OK) {
                payNotify("1");
            } else {
                payNotify("2");
            }
        } else if (weiXin.getType() == 4) {
            // The Alipay branch reports "1" only for code 9000 and "2" for any other code.
            if (weiXin.getErrCode() == 9000) {
                payNotify("1");
            } else {
                payNotify("2");
            }
        }
    }

    //生成请求标识

    private String buildTransaction(final String type) {
        // A null type yields only the millis, for example "1234"; otherwise the type is prefixed,
        // as in "webpage1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //打开图片选择（可拍照）
    private void openPhotoPicker() {
        // Multi-select mode is combined with a maximum of one image and a camera option; the
        // result comes back under REQUEST_CAMERA_CODE.
        PhotoPickerIntent intent = new PhotoPickerIntent(getContext());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setMaxTotal(1);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the stored callback without a
        // reply.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE: //调用相机返回
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    onPhotosPicked(list);
                    break;
                case REQUEST_PREVIEW_CODE: //调用相册返回
                    ArrayList<String> listExtra = data.getStringArrayListExtra("preview_result");
                    onPhotosPicked(listExtra);
                    break;
                case 1: //本地相机
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(captureManager.getCurrentPhotoPath());
                        onPhotosPicked(paths);
                    }
                    break;
            }
        }
    }

    private void onPhotosPicked(ArrayList<String> paths) {
        // An empty selection is ignored, and compression is not started.
        if (paths.size() > 0) {
            L.e("path\n" + paths.toString());
            compressWithLs(paths);
        }
    }

    /**
     * 压缩方法
     *
     * @param photos
     */
    private void compressWithLs(List<String> photos) {
        // Compressed files are written to getPath(), and each successful file is uploaded on its
        // own; compression errors are ignored and send no reply.
        Luban.with(getContext())
                .load(photos)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        upLoadPhoto(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    /**
     * 压缩后图片地址
     *
     * @return
     */
    private String getPath() {
        // Always returns the hyimage path under external storage with a trailing slash, whether or
        // not mkdirs created the directory.
        String path = Environment.getExternalStorageDirectory() + "/hyimage/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    private void upLoadPhoto(File file) {
        PostRequest<LzyResponse<UploadBean>> request = OkGo.<LzyResponse<UploadBean>>post("https://ms.server.example/hybrid/file");
        request.tag(this).headers("AUTHORIZATION", jwt);
        // Same endpoint and header as uploadVoice, but with the compressed image and an extra
        // "type" of "image".
        request.params("file", file).params("type", "image");
        request.isMultipart(true) //强制使用multipart/form-data表单上传
                .execute(new MyCallback<LzyResponse<UploadBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<UploadBean>> response) {
                        if (response != null) {
                            // Unlike uploadVoice, the uuid stays local and is not kept in the uuid
                            // field.
                            String uuid = response.body().data.uuid;
                            JSONObject json = new JSONObject();
                            json.put("uuid", uuid);
                            callBackFunction.onCallBack(new Gson().toJson(json));

                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<UploadBean>> response) {
                        if (response != null) {
                            // On failure the user sees the exception message as a short toast, and
                            // the page gets no reply.
                            T.showShort(getContext(), response.getException().getMessage().toString());
                        }
                    }
                });

    }


    @Override
    public void onDestroy() {
        // Stops playback and any recorder before tearing down, so audio does not outlive the
        // fragment.
        release();
        if (mRecorder != null) {
            mRecorder.stop();
        }
        // Unregistering is wrapped because it throws if the receiver is not registered; the
        // failure is only logged.
        if (homeReceiver != null) {
            try {
                getContext().unregisterReceiver(homeReceiver);
            } catch (Exception e) {
                Log.e("TT", "--" + e.getCause());
            }

        }
        if (mWebView != null) {
            // Blanks the content before destroy and then detaches the view from its parent; the
            // field is nulled afterwards so the progress runnable's null check skips it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.destroy();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView = null;
        }
        super.onDestroy();
    }



}
