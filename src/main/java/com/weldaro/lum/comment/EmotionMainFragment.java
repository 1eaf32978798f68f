/*
 * Hosts the input bar for posting a comment or a reply, with an emotion panel, a 140-character cap
 * and optional voice recordings sent in the same multipart upload. onCreateView reads the
 * arguments and sets reply mode when a comment id is present. It then builds the views in
 * initView, wires EmotionKeyboard to the content view and an edit text, and registers with
 * EventBus. The send button and any incoming MessageEvent both lead to saveCommentData, which
 * posts the shared commentText and pending voiceTime, then broadcasts a notifyCommentDataEvent.
 * The record button checks RECORD_AUDIO and either requests it or releases the audio manager and
 * opens RecordDialogFragment.
 */
package com.weldaro.lum.comment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.weldaro.lum.R;
import com.weldaro.lum.audio_play_api.IMAudioManager;
import com.weldaro.lum.base.ZLAndroidApplication;
import com.weldaro.lum.bean.BackCommentDatas;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ShareCommentsBean;
import com.weldaro.lum.bean.notifyCommentDataEvent;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.ui.fragment.RecordDialogFragment;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.FileService;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.MessageEvent;
import com.weldaro.lum.utils.T;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 *
 */

@BindEventBus
public class EmotionMainFragment extends CommentBaseFragment {

    /**
     * Bundle keys read in onCreateView; callers must store their arguments under exactly these
     * strings, or the matching fields stay null or false.
     */
    public static final String BIND_TO_EDITTEXT = "bind_to_edittext";
    public static final String HIDE_BAR_EDITTEXT_AND_BTN = "hide bar's editText and btn";
    public static final String ORIGINAL_URL = "original_url";
    public static final String ORIGINAL_TEXT = "original_text";
    public static final String COMMENT_ID = "comment_id";
    public static final String SHARE_ID = "sharedId";
    public static final String BUNDLE_JWT = "bundle_jwt";
    public static final String ITEM_BEAN = "item_bean";
    public static final String SELECROR_TYPE = "selector_type";

    /**
     * Character cap enforced by the TextWatcher on bar_edit_text; anything typed or pasted past it
     * is trimmed off again.
     */
    private static final int MAX_NUM = 140;

    private EmotionKeyboard mEmotionKeyboard;

    InputMethodManager mInputManager;

    /**
     * Start offset of the latest edit, recorded in onTextChanged so afterTextChanged can find
     * where the new text was inserted.
     */
    int cursor = 0;

    LinearLayout show_reply_ll;
    private  String comment_id;
    private  String sharedId;
    private  String original_url;
    private  String original_text;
    private  String bundle_jwt ;
    private  String selector_type ;
    private ShareCommentsBean.CommentsBean itemBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_emotion, container, false);

        // The arguments are read before initView runs because initView branches on
        // isHidenBarEditTextAndBtn, forComment and selector_type.
        isHidenBarEditTextAndBtn = args.getBoolean(HIDE_BAR_EDITTEXT_AND_BTN);
        isBindToBarEditText = args.getBoolean(BIND_TO_EDITTEXT);
         comment_id = args.getString(COMMENT_ID);
         sharedId = args.getString(SHARE_ID);
         original_text = args.getString(ORIGINAL_TEXT);
         original_url = args.getString(ORIGINAL_URL);
        itemBean = (ShareCommentsBean.CommentsBean) args.getSerializable(ITEM_BEAN);
        bundle_jwt=args.getString(BUNDLE_JWT);
        selector_type=args.getString(SELECROR_TYPE);

        L.e("EmotionMainFragment\n"+
                "item.commentId--->"+comment_id+"\n"+"item.sharedId--->"+sharedId+"\n"+"item.original_url--->"+original_url+"\n"+
                "item.original_text--->"+original_text+"\n"+"itemBean--->"+itemBean);

        // A non-empty comment id puts the fragment in reply mode, so saveCommentData adds
        // commentId and the reply preview may show; null or an empty string means a top-level
        // comment.
        if (TextUtils.isEmpty(comment_id)){
            forComment=false;
        }else {
            forComment=true;
        }

        initView(rootView);

        // contentView must already be set through bindToContentView; when isBindToBarEditText is
        // false it is cast to EditText, so in that case it has to be one.
        mEmotionKeyboard =

                EmotionKeyboard.with(getActivity())
                        .setEmotionView(rootView.findViewById(R.id.ll_emotion_layout))//绑定表情面板，弹出显示的键盘
                        .bindToContent(contentView)//绑定内容view
                        .bindToEditText(isBindToBarEditText ? (EditText) rootView.findViewById(R.id.bar_edit_text) : (EditText)contentView)
                        .build();

        if(!isBindToBarEditText){
            mEmotionKeyboard.bindToEditText((EditText)contentView);
        }

        // Registers at most once and only when the class carries @BindEventBus, so onMessage
        // receives events and a second onCreateView does not register twice.
        if (!EventBus.getDefault().isRegistered(this) && getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    private View contentView;//内容布局view,即除了表情布局或者软件盘布局以外的布局，用于固定bar的高度，防止跳闪
    private EditText bar_edit_text;//底部bar上的编辑框
    private Button bar_btn_send;
    private Button bar_btn_send2;
    private LinearLayout rl_editbar_bg;
    /**
     * This default is overwritten in onCreateView; Bundle.getBoolean returns false when the key is
     * absent, so leaving BIND_TO_EDITTEXT out binds the keyboard to contentView instead.
     */
    private boolean isBindToBarEditText = true;
    private boolean isHidenBarEditTextAndBtn = false;

    /**
     * 外部需要调用bindToContentView方法，绑定内容布局view，不可动布局，否则会跳闪的厉害
     *
     * @param contentView
     */
    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * 初始化view
     *
     * @param rootView
     */
    protected void initView(View rootView) {

        bar_edit_text = (EditText) rootView.findViewById(R.id.bar_edit_text);

        // When selector_type is "1" the soft keyboard is opened for bar_edit_text after a 300 ms
        // delay on a Timer thread rather than at once.
        if ("1".equals(selector_type)){
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) bar_edit_text.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(bar_edit_text, 0);
                }
            }, 300);
        }

        bar_edit_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Length before the edit is kept so afterTextChanged can work out how many
                // characters this change added.
                before_length = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // commentText mirrors every edit, so the send button and saveCommentData always
                // read the latest text.
                cursor= start;
                commentText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                int after_length = s.length();
                // Example: with 138 characters, pasting 5 at cursor 10 gives 143; d_value is 3,
                // d_num is 5, st is 12 and en is 15. The last 3 pasted characters are removed, the
                // 2 that fit remain, and the caret lands at 12.
                if (after_length > MAX_NUM)
                {
                    // 删除超出上限的新输入部分
                    int d_value = after_length - MAX_NUM;
                    int d_num = after_length - before_length;
                    int st = cursor + (d_num - d_value);
                    int en = cursor + d_num;
                    Editable s_new = s.delete(st, en);
                    // setText fires this watcher again, but the text is now exactly MAX_NUM long,
                    // so the trimming branch is not re-entered.
                    bar_edit_text.setText(s_new.toString());
                    commentText = s_new.toString();
                    bar_edit_text.setSelection(st);
                    T.showShort(getActivity(),"已超出最大字数限制"+MAX_NUM+"字");
                }
            }
        });
        bar_btn_send = (Button) rootView.findViewById(R.id.bar_btn_send);
        bar_btn_send2 = (Button) rootView.findViewById(R.id.bar_btn_send2);
        // The second button starts the voice path: a permission check, then the record dialog.
        bar_btn_send2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                permission();
            }
        });

        bar_btn_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                L.e("\nsend--->"+commentText);
                // Empty text sends nothing from this button and only shows a toast; a recording is
                // uploaded through onMessage instead, which does not check the text.
                if (!TextUtils.isEmpty(commentText)){
                    saveCommentData();
                }else {
                    T.showShort(ZLAndroidApplication.AppContext,"评论不能为空！");
                }
                // The keyboard is hidden whether or not anything was posted.
                mInputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputManager.hideSoftInputFromWindow(bar_edit_text.getWindowToken() , 0);

                // After one second the reply preview is hidden and reply mode is cleared, so later
                // sends become top-level comments; saveCommentData copies the mode before this
                // runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show_reply_ll.setVisibility(View.GONE);
                        forComment=false;
                    }
                }, 1000);
            }
        });
        rl_editbar_bg = (LinearLayout) rootView.findViewById(R.id.rl_editbar_bg);
        show_reply_ll = (LinearLayout) rootView.findViewById(R.id.show_reply_ll);

        ImageView head_icon = (ImageView) rootView.findViewById(R.id.head_icon);

        TextView original_tv = (TextView) rootView.findViewById(R.id.original_tv);

        // Hidden mode removes the edit text, the send button and the preview but leaves
        // bar_btn_send2 visible.
        if(isHidenBarEditTextAndBtn){
            bar_edit_text.setVisibility(View.GONE);
            bar_btn_send.setVisibility(View.GONE);
            show_reply_ll.setVisibility(View.GONE);
            rl_editbar_bg.setBackgroundResource(R.color.bg_edittext_color);
        }else {
            bar_edit_text.setVisibility(View.VISIBLE);
            bar_btn_send.setVisibility(View.VISIBLE);
            if (forComment){
                // The preview appears only in reply mode with both an avatar path and text; the
                // path is appended to a fixed base URL to load the round avatar.
                if (!TextUtils.isEmpty(original_url)&&(!TextUtils.isEmpty(original_text))){
                    show_reply_ll.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayRound(
                            ZLAndroidApplication.AppContext,
                            head_icon,
                            "http://s3.cn-north-1.amazonaws.com.cn/example-bucket"+original_url);
                    original_tv.setText(original_text);
                }else {
                    show_reply_ll.setVisibility(View.GONE);
                }
            }else {
                show_reply_ll.setVisibility(View.GONE);
            }
            rl_editbar_bg.setBackgroundResource(R.drawable.shape_bg_reply_edittext);
        }


    }

    /**
     * Set by showRecordDialog and read and cleared by saveCommentData; while non-null, the next
     * upload attaches the matching recording.
     */
    String voiceTime;
    RecordDialogFragment dialog;

    String commentText = "";
    int before_length;
    private  boolean forComment  ;

    private void permission() {
        List<String> permissionLists = new ArrayList<String>();

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissionLists.add(Manifest.permission.RECORD_AUDIO);
        }
        //获取权限
        if (!permissionLists.isEmpty() && permissionLists.size() > 0) {
            int permissionLength = permissionLists.size();
            ActivityCompat.requestPermissions(getActivity(), permissionLists.toArray(new String[permissionLength]), 104);
        } else {
            //销毁之前的录音实例
            release();
            showRecordDialog();

        }

    }

    /**
     * 接受MessageEvent的响应函数,回调在主线程
     *
     * @param event 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        // Every non-null MessageEvent triggers an upload whatever it carries, sending the current
        // text and any pending recording.
        if (null != event) {
           //接受信息后的事件处理
            saveCommentData();
        }
    }

    private String time(){

        // Whole seconds since the epoch, zero-padded to ten digits; for example 12345 becomes
        // "0000012345". The result names the recording file.
        long timeStampSec = System.currentTimeMillis()/1000;

        return String.format("%010d", timeStampSec);
    }
    public void release() {
        IMAudioManager.instance().release();
    }
    private void showRecordDialog() {
        voiceTime = time();
       dialog=new RecordDialogFragment();
        dialog.Timu_Number(time());
        dialog.show(getActivity().getFragmentManager(),"RecordDialog");
    }

    /**
     * Focuses the given edit text and sets the whole activity window to always show the soft
     * keyboard.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private  void saveCommentData(){

        // sharedId goes into the path and bundle_jwt into the AUTHORIZATION header; tag(this) lets
        // OkGo cancel the request by this fragment.
        PostRequest<LzyResponse<BackCommentDatas>> request = OkGo.post("https://api.example/share/"+sharedId+"/comment");//文字、录音文件和其他参数同时上传
        request.tag(this)//
                .headers("AUTHORIZATION", bundle_jwt);

        if (!TextUtils.isEmpty(commentText)){
            request.params("text", commentText);
        }
        // A recording, the file named "w" + voiceTime + ".mp3", goes with the upload that follows it.
        if (voiceTime != null){
            // The recording is expected as sdCard/w<voiceTime>.mp3; voiceTime is cleared right
            // away, so one recording is attached to one upload only.
            request.params("audio", new File(FileService.sdCard+File.separator, "w"+voiceTime+".mp3"));
            voiceTime = null;
        }
        // The mode is captured now because the delayed handler in the send listener may reset
        // forComment before the response arrives.
        final boolean reply = forComment;
        if (forComment){
            request.params("commentId", comment_id);
        }

        request.isMultipart(true)       //强制使用multipart/form-data表单上传
                .execute(new MyCallback<LzyResponse<BackCommentDatas>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<BackCommentDatas>> response) {
                        if (response!=null){
                            L.e("success");
                            // On success the input is cleared and listeners are told which list to
                            // refresh: "forComment" for replies, "forOriginal" for top-level
                            // posts, as the mode was when this post was sent.
                            bar_edit_text.setText("");
                            if (reply){
                                EventBus.getDefault().post(new notifyCommentDataEvent("forComment",response.body().data.row));
                            }else {
                                EventBus.getDefault().post(new notifyCommentDataEvent("forOriginal",response.body().data.row));
                            }

                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<BackCommentDatas>> response) {
                        if (response!=null){
                            // On failure the response's message is shown as a toast and the input
                            // text is kept.
                            T.showShort(ZLAndroidApplication.AppContext,response.message());
                        }


                    }

                });

    }

    /**
     * 是否拦截返回事件
     * true 拦截
     * false 不拦截  activity页面处理
     */
    public boolean isInterceptBackPress(){
        // Delegates to EmotionKeyboard; true means the back press was consumed here (for example
        // by closing the panel), false leaves it to the activity.
        return mEmotionKeyboard.interceptBackPress();
    }
}
