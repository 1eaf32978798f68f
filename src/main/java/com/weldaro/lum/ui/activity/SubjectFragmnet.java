/*
 * Shows one subjective question from a numbered set and lets the student answer it by voice
 * recording or by photo, upload that answer, add a text description and share it. initView reads
 * the fragment arguments and stored preferences, fills in the question and any earlier answer,
 * then enables or hides controls depending on the "visiable" argument and the page position. An
 * answer flows through permission() and startAnswer() into either RecordDialogFragment, whose
 * results return as MessageEvent through doShow into upLoadVoice, or the photo picker, whose
 * result goes through onActivityResult and compression into upLoadPhoto. Descriptions return from
 * EditTextDialog as AddDecsEvevt and go to upLoadDesc. Each successful upload posts a
 * SubMakeSureEvent and sets canNext, while playback goes through the IMAudioManager singleton and
 * the isPlaying flag.
 */
package com.weldaro.lum.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.weldaro.lum.R;
import com.weldaro.lum.audio_play_api.IMAudioManager;
import com.weldaro.lum.base.BaseBean;
import com.weldaro.lum.base.BaseLazyFragment;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerSubQuesBean;
import com.weldaro.lum.bean.SubMakeSureEvent;
import com.weldaro.lum.bean.student.AddDecsEvevt;
import com.weldaro.lum.callback.DialogCallback;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.luban.Luban;
import com.weldaro.lum.luban.OnCompressListener;
import com.weldaro.lum.ui.fragment.RecordDialogFragment;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.FileService;
import com.weldaro.lum.utils.GreenT;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.MessageEvent;
import com.weldaro.lum.utils.PhotoPreviewIntent_idea;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.SoftKeyBoardListener;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.widget.CustomPopWindow;
import com.weldaro.lum.widget.EditTextDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class SubjectFragmnet extends BaseLazyFragment {

    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.subjective_head_iv)
    CircleImageView mSubjectiveHeadIv;
    @BindView(R.id.subjective_sound_name)
    TextView mSubjectiveSoundName;
    @BindView(R.id.voice_date_tv)
    TextView voice_date_tv;
    @BindView(R.id.subjective_sound_time)
    TextView mSubjectiveSoundTime;
    @BindView(R.id.subjective_sound_iv)
    ImageView mSubjectiveSoundIv;
    @BindView(R.id.tv_question)
    TextView tv_question;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.do_left)
    LinearLayout mDoLeft;
    @BindView(R.id.do_right)
    LinearLayout mDoRight;
    @BindView(R.id.tv_bookname)
    TextView tv_bookname;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_ques_icon)
    LinearLayout tv_ques_icon;
    @BindView(R.id.first_op_ll)
    LinearLayout first_op_ll;
    @BindView(R.id.photo_sub_ans)
    LinearLayout photo_sub_ans;
    @BindView(R.id.voice_sub_ans)
    LinearLayout voice_sub_ans;
    @BindView(R.id.tv_photo_record)
    TextView tv_photo_record;
    @BindView(R.id.iv_photo_record)
    ImageView iv_photo_record;
    @BindView(R.id.tv_change_record)
    TextView tv_change_record;
    @BindView(R.id.send2idea_ll)
    LinearLayout send2idea_ll;
    @BindView(R.id.photoans)
    ImageView photoans;
    @BindView(R.id.desans)
    TextView desans;
    @BindView(R.id.changeiv)
    ImageView changeiv;
    @BindView(R.id.sub_allcomplete)
    TextView sub_allcomplete;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.add_desc_tv)
    TextView add_desc_tv;
    @BindView(R.id.desc_changeiv)
    ImageView desc_changeiv;
    @BindView(R.id.rl_desans_changetv)
    RelativeLayout rl_desans_changetv;
    @BindView(R.id.rl_photoans_changeiv)
    RelativeLayout rl_photoans_changeiv;
    /**
     * Set to true when an earlier answer is loaded or an upload succeeds, and no shown code sets
     * it back to false; doShow reads it to decide whether cancelling a recording should restore
     * the existing answer.
     */
    public Boolean canNext = false;
    /**
     * Values of subjectsBean.ans_type; any other value leaves both answer modes inactive, because
     * every branch compares against these two.
     */
    private static final String ANS_TYPE_VOICE = "1";
    private static final String ANS_TYPE_PHOTO = "2";
    /**
     * Used as the runtime-permission request code for both the microphone and the camera;
     * onRequestPermissionsResult tells them apart by ans_type, not by this code.
     */
    private static final int GALLERY_REQUEST = 106;
    /**
     * Request code for the photo picker started in takePhotos; onActivityResult reads its paths
     * from the "select_result" extra.
     */
    private static final int REQUEST_CAMERA_CODE = 11;
    /**
     * Results carrying this code are handled like picker results, but the paths are read from the
     * "preview_result" extra.
     */
    private static final int REQUEST_PREVIEW_CODE = 22;
    private ImageCaptureManager captureManager;
    private CustomPopWindow mPopWindow;
    /**
     * True when an answer exists to display; setAnsData and doShow set it, and checkOperable reads
     * it to show the share row and the answer view.
     */
    boolean canAnswerShow;
    /**
     * Playback source for the voice answer: a full remote URL for a stored answer or a local file
     * path after an upload. Empty means the play click does nothing.
     */
    String voiceurl = "";
    /**
     * temp_voicetime is the duration text shown next to the player, while voiceTime is the value
     * sent to the server as "voiceTime".
     */
    String temp_voicetime;
    RecordDialogFragment dialog;
    /**
     * questionNumber comes from the "tasks_id" argument and serves as the title number, the key
     * that matches incoming events and part of the local recording file name.
     */
    String jwt, questionNumber, subId, voiceTime;
    EditTextDialog editTextDialog;
    /**
     * Zero-based page position; together with fragmentListSize it decides whether this is the last
     * page, where the submit button appears.
     */
    int index;
    int fragmentListSize;
    ServerSubQuesBean.SubjectsBean subjectsBean;
    String desc;
    String fileurl;
    /**
     * Only the exact value "show" makes the page editable; any other value, including null from
     * missing arguments, falls into the read-only branch of checkOperable.
     */
    String isVisiable = "show";

    @Override
    protected int setLayoutId() {
        return R.layout.fra_subject;
    }

    @Override
    protected void initView() {
        // The order matters: initFirst loads subjectsBean, which the next three calls read, and
        // setAnsData sets canAnswerShow before checkOperable uses it.
        initFirst();
        setQuesData();
        setAnsData();
        checkOperable();
        initListeners();
        // When the soft keyboard hides, the description dialog is dismissed as well, so closing
        // the keyboard also closes the dialog.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                L.e("键盘显示 高度" + height);
            }

            @Override
            public void keyBoardHide(int height) {
                L.e("键盘隐藏 高度" + height);
                if (editTextDialog != null) {
                    editTextDialog.dismiss();
                }
            }
        });
    }

    private void setAnsData() {
        // A null ans_type would throw here; a type other than "1" or "2" leaves the tag text and
        // answer area as laid out.
        if(subjectsBean.ans_type.equals(ANS_TYPE_VOICE)){
            tv_tag.setText("语音");
            showVoiceAns();
        }else if (subjectsBean.ans_type.equals(ANS_TYPE_PHOTO)){
            tv_tag.setText("拍照");
            showPhotoAns();
        }
    }

    /**
     * Sets up the audio manager, reads the token, question number, position, question bean and
     * mode from the arguments, and reads the question count from preferences.
     */
    private void initFirst() {
        canAnswerShow = false;
        IMAudioManager.instance().init(getContext());
        jwt = SPUtils.getString(getContext(), "jwt", "");
        questionNumber = getArguments().getString("tasks_id");
        // Both parseInt calls need numeric strings; a missing "tasks_index" argument or an empty
        // stored "subject_ques_num" (the default "") throws NumberFormatException.
        index = Integer.parseInt(getArguments().getString("tasks_index"));
        subjectsBean = (ServerSubQuesBean.SubjectsBean) getArguments().getSerializable("bundle_sub_ser");
        subId = subjectsBean.id;
        isVisiable = getArguments().getString("visiable");
        fragmentListSize = Integer.parseInt(SPUtils.getString(getContext(), "subject_ques_num", ""));
        L.e("\nfragmentListSize--->" + fragmentListSize + "\nindex--->" + index + "\nquestionNumber-->" + questionNumber);
        // For example, questionNumber "3" with 5 questions gives the title "第3/5题".
        mTitleTv.setText("第" + questionNumber + "/" + fragmentListSize + "题");
        mIvRight.setVisibility(View.GONE);
    }

    private void setQuesData() {
        if (subjectsBean != null) {
            // The leading spaces indent the first line of the question text.
            tv_question.setText("                " + subjectsBean.zhuguan_question);
            tv_bookname.setText("—《" + subjectsBean.book_name + "》");
            // The picture icon appears only when the question has a picture; tapping it opens
            // touchPopupWindow.
            if (!TextUtils.isEmpty(subjectsBean.quesPic)) {
                tv_ques_icon.setVisibility(View.VISIBLE);
            } else {
                tv_ques_icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows an earlier voice answer if the bean has one. Its relative paths are joined to the
     * fixed storage URL prefix, and a SubMakeSureEvent is posted so listeners learn that this
     * index is already answered.
     */
    private void showVoiceAns() {
        iv_photo_record.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.record_icon));
        tv_photo_record.setText("录音");
        if (subjectsBean.answer != null) {
            if (!TextUtils.isEmpty(subjectsBean.answer.voice_url)) {
                canAnswerShow = true;
                voice_sub_ans.setVisibility(View.VISIBLE);
                first_op_ll.setVisibility(View.GONE);
                String url = "http://s3.cn-north-1.amazonaws.com.cn/examplebucket" + subjectsBean.answer.headimg;
                ImageLoaderUtils.displayRound(getContext(), mSubjectiveHeadIv, url);
                mSubjectiveSoundName.setText(subjectsBean.answer.student_name);
                voiceTime = subjectsBean.answer.voice_time;
                temp_voicetime = subjectsBean.answer.voice_time;
                mSubjectiveSoundTime.setText("" + temp_voicetime);
                // Setting voiceurl here is what makes the player row respond to clicks in
                // onViewClicked.
                voiceurl = "http://s3.cn-north-1.amazonaws.com.cn/examplebucket" + subjectsBean.answer.voice_url;
                EventBus.getDefault().post(new SubMakeSureEvent("录音，有历史答案", fragmentListSize, index, voiceurl));
                canNext = true;
            } else {
                voice_sub_ans.setVisibility(View.GONE);
            }
        } else {
            voice_sub_ans.setVisibility(View.GONE);
        }
    }

    /**
     * The photo answer is stored in the answer's voice_url field as well, so its presence is
     * tested the same way as a voice answer.
     */
    private void showPhotoAns() {
        iv_photo_record.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.iv_paizhao_img));
        tv_photo_record.setText("拍照");
        if (subjectsBean.answer != null) {
            if (!TextUtils.isEmpty(subjectsBean.answer.voice_url)) {
                canAnswerShow = true;
                rl_photoans_changeiv.setVisibility(View.VISIBLE);
                first_op_ll.setVisibility(View.GONE);
                desc = subjectsBean.answer.desc;
                String url = "http://s3.cn-north-1.amazonaws.com.cn/examplebucket" + subjectsBean.answer.voice_url;
                ImageLoaderUtils.display_subAnswer(getContext(), photoans, url);
                // fileurl keeps the full image URL so that a later description upload can rebuild
                // the preview through hasPhotoMethod.
                fileurl = url;
                hasPhotoMethod(null, url, desc);
                EventBus.getDefault().post(new SubMakeSureEvent("拍照，有历史答案", fragmentListSize, index, desc));
                canNext = true;
            } else {
                rl_photoans_changeiv.setVisibility(View.GONE);
            }
        } else {
            rl_photoans_changeiv.setVisibility(View.GONE);
        }

    }

    /**
     * In "show" mode it shows the share row and the matching answer view when an answer exists,
     * and shows the submit button only on the last page. In any other mode it hides every editing
     * control.
     */
    private void checkOperable() {
        L.e(
                "\nisVisiable--->" + isVisiable
        );
        if (isVisiable.equals("show")) {
            if (canAnswerShow) {
                send2idea_ll.setVisibility(View.VISIBLE);
                first_op_ll.setVisibility(View.GONE);
                if (subjectsBean.ans_type.equals(ANS_TYPE_VOICE)) {
                    voice_sub_ans.setVisibility(View.VISIBLE);
                    tv_change_record.setVisibility(View.VISIBLE);
                    tv_change_record.setEnabled(true);
                    changeiv.setVisibility(View.GONE);
                    photo_sub_ans.setVisibility(View.GONE);
                } else {
                    photo_sub_ans.setVisibility(View.VISIBLE);
                    changeiv.setVisibility(View.VISIBLE);
                    voice_sub_ans.setVisibility(View.GONE);
                    tv_change_record.setVisibility(View.GONE);
                    tv_change_record.setEnabled(false);
                }
                send2idea_ll.setVisibility(View.VISIBLE);
            } else {
                send2idea_ll.setVisibility(View.GONE);
            }
            sub_allcomplete.setText("提交");
            // With 5 questions, index 3 gives 4 < 5, so submit stays hidden; index 4 gives 5 < 5,
            // which is false, so submit is shown and enabled.
            if ((index + 1) < fragmentListSize) {
                mDoRight.setVisibility(View.INVISIBLE);
                sub_allcomplete.setVisibility(View.INVISIBLE);
                sub_allcomplete.setTextColor(getResources().getColor(R.color.alpha_30_white));
                sub_allcomplete.setEnabled(false);
            } else {
                mDoRight.setVisibility(View.VISIBLE);
                sub_allcomplete.setVisibility(View.VISIBLE);
                sub_allcomplete.setTextColor(getResources().getColor(R.color.white));
                sub_allcomplete.setEnabled(true);
            }

        } else {
            // tv_change_record is hidden twice in this block; the second call has no further
            // effect.
            sub_allcomplete.setVisibility(View.GONE);
            first_op_ll.setVisibility(View.GONE);
            tv_change_record.setVisibility(View.GONE);
            send2idea_ll.setVisibility(View.GONE);
            tv_change_record.setVisibility(View.GONE);
            tv_change_record.setEnabled(false);
            changeiv.setVisibility(View.GONE);
            add_desc_tv.setVisibility(View.GONE);
            desc_changeiv.setVisibility(View.GONE);
        }
    }

    /**
     * Three controls (change recording, record/photo button and change photo) lead to
     * permission(), which picks the flow from ans_type.
     */
    private void initListeners() {
        tv_ques_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchPopupWindow(tv_ques_icon);
            }
        });
        add_desc_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });
        desc_changeiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });
        sub_allcomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SubjectActivity) getActivity()).todoSubmit();
            }
        });
        tv_change_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permission();
            }
        });
        iv_photo_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permission();
            }
        });
        send2idea_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalDialog();
            }
        });
        changeiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permission();
            }
        });
    }

    /**
     * Shares this question's answer by posting only subId with the stored token as a multipart
     * request; success shows a long toast, and a null response does nothing.
     */
    private void subAns2IdeaZone() {
        PostRequest<LzyResponse<BaseBean>> request = OkGo.post("https://api.example/share/subject");
        request.tag(this)
                .headers("AUTHORIZATION", jwt)
                .params("subId", subId)
                .isMultipart(true)
                .execute(new MyCallback<LzyResponse<BaseBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                        if (response != null) {
                            L.e("发布第" + questionNumber + "题答案");
                            GreenT.showLong(getContext(), "已成功发布");
                        }
                    }
                });
    }

    /**
     * Checks only the permission needed for the current ans_type. When nothing is missing it
     * starts answering at once; otherwise it requests the permission and the flow continues in
     * onRequestPermissionsResult.
     */
    private void permission() {
        List<String> permissionLists = new ArrayList<>();
        if (subjectsBean.ans_type.equals(ANS_TYPE_VOICE)) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionLists.add(Manifest.permission.RECORD_AUDIO);
            }
        } else if (subjectsBean.ans_type.equals(ANS_TYPE_PHOTO)) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionLists.add(Manifest.permission.CAMERA);
            }
        }
        // Both conditions are true exactly when the list is empty, so the second test adds
        // nothing.
        if (permissionLists.isEmpty() || permissionLists.size() <= 0) {
            startAnswer();
        } else {
            requestPermissions(permissionLists.toArray(new String[permissionLists.size()]), GALLERY_REQUEST);
        }
    }

    /**
     * For voice it asks for confirmation when an answer is already showing and proceeds only on
     * the positive button; either way, playback is released and the icon reset before the record
     * dialog opens.
     */
    private void startAnswer() {
        if (subjectsBean.ans_type.equals(ANS_TYPE_VOICE)) {
            if (voice_sub_ans.getVisibility() == View.VISIBLE) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("是否放弃之前录制的音频")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                release();
                                showVoiceStopped();
                                showRecordDialog();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            } else {
                // With no answer showing, the initial answer buttons are hidden before recording
                // starts.
                first_op_ll.setVisibility(View.GONE);
                release();
                showVoiceStopped();
                showRecordDialog();
            }
        } else if (subjectsBean.ans_type.equals(ANS_TYPE_PHOTO)) {
            takePhotos();
        }
    }

    /**
     * The picker allows one image at most and includes a camera entry; its result returns under
     * REQUEST_CAMERA_CODE.
     */
    private void takePhotos() {
        PhotoPickerIntent intent = new PhotoPickerIntent(getContext());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setMaxTotal(1);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only RESULT_OK results are handled; a cancelled pick leaves the page unchanged. For the
        // handled codes, data must not be null.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    onPhotosPicked(data.getStringArrayListExtra("select_result"));
                    break;
                case REQUEST_PREVIEW_CODE:
                    onPhotosPicked(data.getStringArrayListExtra("preview_result"));
                    break;
                // Request code 1 reads the path from captureManager, which must have been assigned
                // and have taken a photo for this branch to work.
                case 1:
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(captureManager.getCurrentPhotoPath());
                        onPhotosPicked(paths);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * An empty path list is ignored; otherwise the paths are logged and compressed.
     */
    private void onPhotosPicked(ArrayList<String> paths) {
        if (paths.size() > 0) {
            L.e(
                    "path\n" + paths.toString()
            );

            compressWithLs(paths);
        }
    }

    /**
     * Compresses the picked images into the getPath directory and uploads the compressed file
     * together with the original path of the first pick; onStart and onError do nothing, so a
     * failed compression shows no message.
     */
    private void compressWithLs(List<String> photos) {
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
                        upLoadPhoto(file, photos.get(0));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }

    /**
     * 指定路径存储图片
     */
    private String getPath() {
        // The directory sits on external storage; the result of mkdirs is ignored, so an existing
        // directory is fine.
        String path = Environment.getExternalStorageDirectory() + "/hyimage/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every requested permission must be granted for answering to continue; one denial shows a
        // toast and stops, and an empty result array (an interrupted request) does nothing.
        switch (requestCode) {
            case GALLERY_REQUEST: {
                if (subjectsBean.ans_type.equals(ANS_TYPE_VOICE)) {
                    if (grantResults != null && grantResults.length > 0) {
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                T.showShort(getContext(), "请给予麦克风权限");
                                return;
                            }
                        }
                        startAnswer();
                    }
                } else if (subjectsBean.ans_type.equals(ANS_TYPE_PHOTO)) {
                    if (grantResults != null && grantResults.length > 0) {
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                T.showShort(getContext(), "请给予相机权限");
                                return;
                            }
                        }
                        startAnswer();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * The dialog instance is created once and reused; setIndex passes questionNumber so that the
     * AddDecsEvevt it produces can be matched in onMessage.
     */
    private void showEditDialog() {
        if (editTextDialog == null) {
            editTextDialog = EditTextDialog.getInstance();
        }
        editTextDialog.setIndex(questionNumber);
        editTextDialog.show(getFragmentManager());
    }

    /**
     * Opens a popup with the question picture, loaded from the storage prefix plus quesPic,
     * darkens the background to 0.7 alpha and places it 120 dp from the top; the close button and
     * outside touches dismiss it.
     */
    private void touchPopupWindow(LinearLayout v) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_layout_close, null);
        //处理popWindow 显示内容
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.e("onClick.....");
                mPopWindow.dissmiss();
            }
        };
        ImageView iv_ques = (ImageView) view.findViewById(R.id.iv_ques);
        ImageLoaderUtils.display_subAnswer(getContext(), iv_ques, "http://s3.cn-north-1.amazonaws.com.cn/examplebucket" + subjectsBean.quesPic);
        view.findViewById(R.id.close_pop).setOnClickListener(listener);
        //创建并显示popWindow
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                .setView(view)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .enableOutsideTouchableDissmiss(true)
                .create();
        mPopWindow.showAtLocation(v, Gravity.TOP, 0, DensityUtil.dp2px(120));
    }

    @OnClick({R.id.do_left, R.id.voice_sub_ans})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.do_left:
                // When the "from" preference is "task", the book detail screen is opened for the
                // stored bookId before this activity finishes.
                if(SPUtils.getString(getContext(),"from","").equals("task")){
                    BookDetailActivity.startAction(null,getContext(),SPUtils.getString(getContext(),"bookId",""),"task");
                }
                getActivity().finish();
                break;
            case R.id.voice_sub_ans:
                // Acts as a play/stop toggle: a click while playing releases the player and resets
                // the icon, otherwise playback starts and the completion listener resets the same
                // state.
                if (!TextUtils.isEmpty(voiceurl)) {
                    L.e("onClicksub_ans-->\ncanNext--->" + canNext + "\nvoiceTime-->" + voiceTime + "\nvoiceurl--->" + voiceurl + "\nisPlaying--->" + isPlaying + "\ntemp_voicetime-->" + temp_voicetime);
                    if (isPlaying) {
                        release();
                        showVoiceStopped();
                        isPlaying = false;
                        break;
                    }
                    isPlaying = true;
                    showVoicePlaying();
                    IMAudioManager.instance().playSound(voiceurl, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            release();
                            showVoiceStopped();
                            isPlaying = false;
                            L.e(
                                    "播放结束"
                            );
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tracks whether voiceurl is playing; it is set in onViewClicked and cleared on stop or
     * completion, so a second click stops rather than restarts.
     */
    boolean isPlaying;

    public void release() {
        IMAudioManager.instance().release();
    }

    /**
     * A new record dialog is created for each attempt and given the question number and bean; it
     * is shown through the activity's framework FragmentManager, while setBean receives the
     * fragment's own manager.
     */
    private void showRecordDialog() {
        dialog = new RecordDialogFragment();
        dialog.Timu_Number(questionNumber);
        dialog.setBean(subjectsBean, getFragmentManager());
        dialog.show(getActivity().getFragmentManager(), "RecordDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        // Messages for other questions are dropped by the questionNumber comparison; a null
        // questionNumber would throw here.
        if (event != null && questionNumber.equals(event.getIndexFragment())) {
            L.e("收到录音消息：【" + event.getMessage() + "】");
            doShow(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AddDecsEvevt event) {
        if (event != null) {
            L.e("收到添加描述消息：【" + event.getMessage() + "】\n描述--->" + event.getDesc() + "\nindex--->" + event.getIndex() + "\nquestionNumber--->" + questionNumber);
            // The description is applied only when the event belongs to this question and is not
            // empty; it then replaces the add button with the change icon and is uploaded at once.
            if (questionNumber.equals(event.getIndex())) {
                if (!TextUtils.isEmpty(event.getDesc())) {
                    add_desc_tv.setVisibility(View.GONE);
                    desc_changeiv.setVisibility(View.VISIBLE);
                    desans.setVisibility(View.VISIBLE);
                    desans.setText(event.getDesc());
                    desc = event.getDesc();
                    upLoadDesc();
                }
            }
        }
    }

    /**
     * Sets up the description area and the preview click for a photo answer. The area is hidden
     * when neither path is present; the preview prefers url and falls back to fileUrl, and a null
     * description is sent as "".
     */
    private void hasPhotoMethod(String fileUrl, final String url, final String descstr) {
        if (TextUtils.isEmpty(fileUrl) && TextUtils.isEmpty(url)) {
            rl_desans_changetv.setVisibility(View.GONE);
        } else {
            rl_desans_changetv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(descstr)) {
                desc_changeiv.setVisibility(View.VISIBLE);
                add_desc_tv.setVisibility(View.GONE);
                desans.setVisibility(View.VISIBLE);
                desans.setText(descstr);
            } else {
                add_desc_tv.setVisibility(View.VISIBLE);
            }
            photoans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> photos = new ArrayList<>();
                    if (!TextUtils.isEmpty(url)) {
                        photos.add(url);
                    } else {
                        photos.add(fileUrl);
                    }
                    PhotoPreviewIntent_idea intent = new PhotoPreviewIntent_idea(getContext());
                    intent.setCurrentItem(0);
                    if (descstr != null) {
                        intent.setPhotoPaths(photos, "" + descstr);
                    } else {
                        intent.setPhotoPaths(photos, "");
                    }
                    getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Uploads the compressed file with subId as multipart. On success it shows the compressed
     * file, posts a SubMakeSureEvent carrying subId and switches to the answer view, passing the
     * original local path so the preview opens that file.
     */
    private void upLoadPhoto(final File file, final String fileUrl) {
        PostRequest<LzyResponse<BaseBean>> request = OkGo.post("https://api.example/subject");
        request.tag(this)
                .headers("AUTHORIZATION", jwt)
                .params("file", file)
                .params("subId", subId)
                .isMultipart(true)
                .execute(new DialogCallback<LzyResponse<BaseBean>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                        if (response != null) {
                            T.showShort(getContext(), "已上传");
                            ImageLoaderUtils.display(getContext(), photoans, file);
                            EventBus.getDefault().post(new SubMakeSureEvent("拍照上传图片", fragmentListSize, index, subId));
                            canNext = true;
                            first_op_ll.setVisibility(View.GONE);
                            rl_photoans_changeiv.setVisibility(View.VISIBLE);
                            changeiv.setVisibility(View.VISIBLE);
                            hasPhotoMethod(fileUrl, "", desc);
                            fileurl = fileUrl;
                            send2idea_ll.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Sends only subId and the current desc; the success path passes the kept fileurl to
     * hasPhotoMethod so the photo preview still works after the description changes.
     */
    private void upLoadDesc() {
        PostRequest<LzyResponse<BaseBean>> request = OkGo.post("https://api.example/subject");
        request.tag(this)
                .headers("AUTHORIZATION", jwt)
                .params("subId", subId)
                .params("desc", desc);
        request.isMultipart(true)
                .execute(new DialogCallback<LzyResponse<BaseBean>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                        if (response != null) {
                            T.showShort(getContext(), "已上传");
                            EventBus.getDefault().post(new SubMakeSureEvent("拍照上传描述", fragmentListSize, index, subId + desc));
                            canNext = true;
                            hasPhotoMethod(fileurl, null, desc);
                            first_op_ll.setVisibility(View.GONE);
                            send2idea_ll.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Uploads the recording stored as "w" plus questionNumber plus ".mp3" in FileService.sdCard.
     * After success it renames the file with a "t" prefix, so question 3 turns w3.mp3 into t3.mp3,
     * and points voiceurl at the new path.
     */
    private void upLoadVoice() {
        PostRequest<LzyResponse<BaseBean>> request = OkGo.post("https://api.example/subject");
        request.tag(this)
                .headers("AUTHORIZATION", jwt)
                .params("subId", subId)
                .params("file", new File(FileService.sdCard + File.separator, "w" + questionNumber + ".mp3"))
                .params("voiceTime", voiceTime)
                .isMultipart(true)
                .execute(new DialogCallback<LzyResponse<BaseBean>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                        if (response != null) {
                            T.showShort(getContext(), "已上传");
                            File oldFile = new File(FileService.sdCard + File.separator, "w" + questionNumber + ".mp3");
                            File newFile = new File(FileService.sdCard + File.separator, "t" + questionNumber + ".mp3");
                            oldFile.renameTo(newFile);
                            voiceurl = FileService.sdCard + File.separator + "t" + questionNumber + ".mp3";
                            // Clearing the stored answer URL means a later cancelled recording in
                            // doShow no longer restores the old remote URL, and playback keeps the
                            // local file.
                            if (subjectsBean.answer != null && !TextUtils.isEmpty(subjectsBean.answer.voice_url)) {
                                subjectsBean.answer.voice_url = null;
                            }
                            EventBus.getDefault().post(new SubMakeSureEvent("录音上传", fragmentListSize, index, voiceurl));
                            canNext = true;
                            first_op_ll.setVisibility(View.GONE);
                            send2idea_ll.setVisibility(View.VISIBLE);
                        }
                    }
                });
        // This log runs right after the request is queued, so it shows the values from before the
        // upload finishes.
        L.e("doShow--submit-->\ncanNext-->" + canNext + "\nvoiceTime-->" + voiceTime + "\nvoiceurl--->" + voiceurl + "\ntemp_voicetime-->" + temp_voicetime);
    }

    /**
     * The "cancle" message comes from a dismissed recording: with an existing answer it restores
     * the answer view; otherwise, when trans_second is "00", it shows either the old answer row or
     * the first answer buttons. Any other message is taken as the shown duration, with
     * trans_second as the value uploaded.
     */
    private void doShow(MessageEvent event) {
        if (event.getMessage().equals("cancle")) {
            if (canNext) {
                canAnswerShow = true;
                tv_change_record.setVisibility(View.VISIBLE);
                voice_sub_ans.setVisibility(View.VISIBLE);
                tv_change_record.setEnabled(true);
                // The player row then shows the current student's name and avatar from preferences
                // rather than the answer's own fields.
                String url = SPUtils.getString(getContext(), "students_headimg", "");
                mSubjectiveSoundName.setText(SPUtils.getString(getContext(), "students_name", ""));
                ImageLoaderUtils.displayRound(getContext(), mSubjectiveHeadIv, url);
                mSubjectiveSoundTime.setText("" + temp_voicetime);
                if (subjectsBean.answer != null) {
                    if (!TextUtils.isEmpty(subjectsBean.answer.voice_url)) {
                        voiceurl = "http://s3.cn-north-1.amazonaws.com.cn/examplebucket" + subjectsBean.answer.voice_url;
                    }
                } else {
                    // Without a stored answer the player falls back to the local renamed recording
                    // from upLoadVoice.
                    voiceurl = FileService.sdCard + File.separator + "t" + questionNumber + ".mp3";
                }
                L.e("doShow--cancle-->\ncanNext-->" + canNext + "\nvoiceTime-->" + voiceTime + "\nvoiceurl--->" + voiceurl + "\ntemp_voicetime-->" + temp_voicetime);
            } else {
                if (event.getTrans_second().equals("00")) {
                    canAnswerShow = false;
                    if (subjectsBean.answer != null) {
                        voice_sub_ans.setVisibility(View.VISIBLE);
                        tv_change_record.setEnabled(true);
                    } else {
                        voice_sub_ans.setVisibility(View.GONE);
                        first_op_ll.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            canAnswerShow = true;
            first_op_ll.setVisibility(View.GONE);
            voice_sub_ans.setVisibility(View.VISIBLE);
            tv_change_record.setVisibility(View.VISIBLE);
            tv_change_record.setEnabled(true);
            String url = SPUtils.getString(getContext(), "students_headimg", "");
            mSubjectiveSoundName.setText(SPUtils.getString(getContext(), "students_name", ""));
            ImageLoaderUtils.displayRound(getContext(), mSubjectiveHeadIv, url);
            voiceTime = event.getTrans_second();
            temp_voicetime = event.getMessage();
            mSubjectiveSoundTime.setText("" + temp_voicetime);
            upLoadVoice();
        }
    }

    /**
     * Public entry that lets the host stop this page's playback.
     */
    public void stopMediaPlayer() {
        release();
    }

    //播放 、暂停时手动切换按钮状态
    public void showVoiceStopped() {
        // The null check lets this run even when the view binding has not produced the icon.
        if (mSubjectiveSoundIv != null) {
            mSubjectiveSoundIv.setImageResource(R.mipmap.voice_pause);
        }
    }

    void showVoicePlaying() {
        if (mSubjectiveSoundIv != null) {
            mSubjectiveSoundIv.setImageResource(R.mipmap.voice_play);
        }
    }

    /**
     * Asks for confirmation before sharing; only the positive button calls subAns2IdeaZone.
     */
    private void showNormalDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("是否分享到创享圈？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        subAns2IdeaZone();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the audio manager here stops any playback from this page once the fragment is
        // destroyed.
        release();
        showVoiceStopped();
    }
}
