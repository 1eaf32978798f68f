/*
 * Shows the signed-in user's profile and lets them replace their avatar. initView picks the
 * visible rows from the saved login type and then calls getData, which loads the student or
 * teacher profile with the stored token. Tapping the avatar row runs a chain: camera permission
 * check, a photo picker limited to one image, Luban compression into an external folder, a
 * multipart upload, and finally the avatar view shows the uploaded file. The token in jwt is read
 * once in initView and reused by both requests.
 */
package com.weldaro.lum.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.PersonalInfoBean;
import com.weldaro.lum.bean.teacher.UpHeadBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.luban.Luban;
import com.weldaro.lum.luban.OnCompressListener;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息界面
 */

public class PersonalInfo extends BaseActivity {

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;

    private ImageCaptureManager captureManager; // 相机拍照处理类
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.rl_username)
    RelativeLayout mRlUsername;
    @BindView(R.id.tv_user_school)
    TextView mTvUserSchool;
    @BindView(R.id.rl_userschool)
    RelativeLayout mRlUserschool;
    @BindView(R.id.tv_user_class)
    TextView mTvUserClass;
    @BindView(R.id.rl_userclass)
    RelativeLayout mRlUserclass;
    @BindView(R.id.tv_user_classnum)
    TextView mTvUserClassnum;
    @BindView(R.id.rl_user_classnum)
    RelativeLayout mRlUserClassnum;
    @BindView(R.id.tv_user_phone)
    TextView mTvUserPhone;
    @BindView(R.id.rl_userphone)
    RelativeLayout mRlUserphone;
    @BindView(R.id.rl_head_icon)
    RelativeLayout mRlHeadIcon;
    String jwt;
    String url;
    @BindView(R.id.rl_tea_account)
    RelativeLayout rl_tea_account;
    @BindView(R.id.tv_user_account)
    TextView tv_user_account;

    @Override
    protected int setLayoutId() {
        return R.layout.act_personal_info;
    }

    public static void startAction(Context mContext) {
        Intent intent = new Intent(mContext, PersonalInfo.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        mDoRight.setVisibility(View.INVISIBLE);
        mTitleTv.setText("个人资料");
        // A saved login type of "1" shows the class, class number and phone rows; any other value,
        // including none, shows the account row instead. getData makes the same test to choose its
        // endpoint, so the data always matches the rows shown.
        if (SPUtils.getString(context, "last_login_type", "").equals("1")) {
            mRlUserClassnum.setVisibility(View.VISIBLE);
            mRlUserclass.setVisibility(View.VISIBLE);
            mRlUserphone.setVisibility(View.VISIBLE);
            rl_tea_account.setVisibility(View.GONE);
        } else {
            mRlUserClassnum.setVisibility(View.GONE);
            mRlUserclass.setVisibility(View.GONE);
            mRlUserphone.setVisibility(View.GONE);
            rl_tea_account.setVisibility(View.VISIBLE);
        }

        jwt = SPUtils.getString(context, "jwt", "");
        mDoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is delayed by 200 ms after the back tap.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        });

        getData();//获取个人信息资料
    }

    //获取个人信息资料
    private void getData() {

        if (SPUtils.getString(context, "last_login_type", "").equals("1")) {
            url = "https://api.quiz.example/student/data";
        } else {
            url = "https://api.quiz.example/teacher/data";
        }
        OkGo.<LzyResponse<PersonalInfoBean>>get(url).tag(this).headers("AUTHORIZATION", jwt)
                .execute(new MyCallback<LzyResponse<PersonalInfoBean>>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<PersonalInfoBean>> response) {
                        if (response != null) {
                            // The avatar address is the fixed storage prefix with headImg appended
                            // as is, so any path separator has to come from headImg.
                            ImageLoaderUtils.displayRound(context, mIvHead, "http://s3.cn-north-1" +
                                    ".amazonaws" +
                                    ".com.cn/avatar-store" + response.body().data.headImg);

                            mTvUserName.setText(response.body().data.name);
                            mTvUserSchool.setText(response.body().data.schoolName);
                            mTvUserClass.setText(response.body().data.classInfo);
                            mTvUserClassnum.setText(response.body().data.classNumber);
                            // The phone value is turned into text before testing, and an empty
                            // value or "0" shows the placeholder text instead of a number.
                            String phone = "" + response.body().data.phoneNumber;
                            if (TextUtils.isEmpty(phone) || phone.equals("0")) {
                                mTvUserPhone.setText("暂无");
                            } else {
                                mTvUserPhone.setText(phone);
                            }
                            tv_user_account.setText("" + response.body().data.account);

                        }
                    }
                });

    }

    @Override
    @OnClick({R.id.rl_head_icon, R.id.rl_userphone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_head_icon://修改头像
                // The avatar row starts the permission, pick, compress and upload chain.
                permission();
                break;
            case R.id.rl_userphone://修改手机号

                break;
        }
    }

    private static final int GALLERY_REQUEST = 103;

    //选择头像
    private void permission() {
        // Only the camera permission is checked. If it is already granted the picker opens at
        // once; otherwise the answer arrives in onRequestPermissionsResult under GALLERY_REQUEST.
        List<String> permissionLists = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionLists.add(Manifest.permission.CAMERA);
        }
        if (!permissionLists.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionLists.toArray(new String[permissionLists.size()]), GALLERY_REQUEST);
        } else {
            openPhotoPicker();
        }
    }

    private void openPhotoPicker() {
        PhotoPickerIntent intent = new PhotoPickerIntent(context);
        // Multi-select mode with a maximum of one means at most one path comes back, under
        // REQUEST_CAMERA_CODE.
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        intent.setMaxTotal(1); // 最多选择照片数量
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and each handled case passes its paths to
        // onPhotosPicked.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    onPhotosPicked(list);
                    break;
                case REQUEST_PREVIEW_CODE:
                    ArrayList<String> listExtra = data.getStringArrayListExtra("preview_result");
                    onPhotosPicked(listExtra);
                    break;
                case 1:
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

    /**
     * 6.0亲请求权限
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果：0是允许，-1是没有权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case GALLERY_REQUEST:
                // An empty result array, as with an interrupted request, ends silently. A single
                // denial shows a toast and leaves the picker closed, so the picker opens only when
                // every result is granted.
                if (grantResults == null || grantResults.length <= 0) {
                    return;
                } else {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            T.showShort(this, "请给予相机权限");
                            return;
                        }
                    }
                }
                openPhotoPicker();
                break;
        }
    }

    private void onPhotosPicked(ArrayList<String> paths) {
        // An empty selection does nothing.
        if (paths.size() > 0) {
            L.e("path" + "\n" + paths.toString());
            compressWithLs(paths);

        }
    }

    //压缩
    private void compressWithLs(final List<String> photos) {
        // Output goes to the folder from getPath, and each finished file is uploaded from
        // onSuccess; with one picked photo that is one upload.
        Luban.with(this)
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
                        T.showShort(context, "图片处理失败");
                    }
                }).launch();
    }

    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/hyimage/";
        File file = new File(path);
        // mkdirs returns false when the folder already exists, so its result is ignored and the
        // path, with its trailing slash, is returned either way.
        if (file.mkdirs()) {
        }

        return path;
    }

    private void upLoadPhoto(final File file) {
        // Sends the compressed file as the multipart field "file" with the token header. On
        // success the view shows the local file instead of reloading the profile.
        PostRequest<LzyResponse<UpHeadBean>> request = OkGo.post("https://api.quiz.example/portrait/update");
        request.tag(PersonalInfo.this).headers("AUTHORIZATION", jwt);
        request.params("file", file);
        request.isMultipart(true).execute(new MyCallback<LzyResponse<UpHeadBean>>() {

            @Override
            public void onSuccess(Response<LzyResponse<UpHeadBean>> response) {
                if (response != null) {
                    T.showShort(context, "已修改");
                    ImageLoaderUtils.displayRound(context, mIvHead, file);
                }
            }

            @Override
            public void onError(Response<LzyResponse<UpHeadBean>> response) {
                //拿到错误信息
                if (response != null) {
                    // Shows the exception message when there is a response, and fixed fallback
                    // text when there is none.
                    T.showShort(context, response.getException().getMessage());
                } else {
                    T.showShort(context, "网络请求失败");

                }
            }

        });
    }


}
