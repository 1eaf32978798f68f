/*
 * Feedback form: the user writes a description capped at 80 characters, may add a phone number,
 * and may attach up to 3 pictures. The picture picker opens only once camera permission is
 * granted. Each new selection replaces imagePaths, resizes the thumbnail grid and starts
 * asynchronous compression, which fills mFiles while mCompressing counts down. Submitting is
 * refused while compression is pending or the description is blank. Otherwise a multipart POST
 * sends the description, any compressed files and any phone number, with jwt as the AUTHORIZATION
 * header, and the screen closes a second after success.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.weldaro.lum.R;
import com.weldaro.lum.adapter.FeedBackGridAdapter;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.base.BaseBean;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.callback.DialogCallback;
import com.weldaro.lum.luban.Luban;
import com.weldaro.lum.luban.OnCompressListener;
import com.weldaro.lum.utils.KeyBoardUtils;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.widget.ScrollEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FeedBackActivity extends BaseActivity {

    /**
     * Screen width in pixels, read once in initView and used to size the grid cells.
     */
    int screenWidth;

    /**
     * Gap between grid cells in pixels; initView sets it to 1.
     */
    int columnSpace;

    /**
     * Start offset of the most recent edit, taken from onTextChanged; afterTextChanged uses it to
     * find the inserted text to trim.
     */
    int cursor = 0;
    /**
     * Current description text, sent as the title parameter; a blank value blocks submission.
     */
    String mtitle = "";
    /**
     * Current phone text, sent as tel only when it is not blank.
     */
    String mtel = "";
    @BindView(R.id.feed_id)
    TextView feed_id;
    @BindView(R.id.edit_feed_back)
    ScrollEditText mEditFeedBack;//问题描述
    @BindView(R.id.btnMuilt)
    Button mBtnMuilt;//选择图片按钮
    @BindView(R.id.gridView)
    GridView mGridView;//图片列表
    @BindView(R.id.edit_phone)
    EditText mEditPhone;//电话输入框
    @BindView(R.id.submit_feedback_btn)
    Button mSubmitFeedbackBtn;//提交反馈按钮
    private ImageCaptureManager captureManager;
    /**
     * Compressed files for the current picture selection. loadAdpater swaps in a new list each
     * time, and the compression callbacks compare against it by identity.
     */
    List<File>mFiles = null;
    // Pictures of the current selection still being compressed.
    int mCompressing = 0;

    /**
     * Description length just before the current edit, used to work out how many characters the
     * edit inserted.
     */
    int before_length;
    private final static int MAX_NUM = 80;
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    private static final int GALLERY_REQUEST = 104;
    /**
     * Chosen picture paths. The list is null until the first result, then refilled in place and
     * passed to both the picker and the preview.
     */
    private ArrayList<String> imagePaths = null;
    /**
     * Grid width in pixels, computed in loadAdpater; with more than 5 paths it keeps its previous
     * value.
     */
    private int gridWidth;
    private FeedBackGridAdapter gridAdapter;
    int cols;

    /**
     * Token read from shared preferences in initView, empty when none is stored, and sent as the
     * AUTHORIZATION header.
     */
    String jwt;


    public static void startAction(Context mContext) {
        Intent intent = new Intent(mContext, FeedBackActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.act_feed_back;
    }

    @Override
    public void initView() {
        jwt=SPUtils.getString(context,"jwt","");
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        columnSpace=1;

        mDoRight.setVisibility(View.INVISIBLE);
        mTitleTv.setText("意见反馈");

        mDoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.hideInputForce(FeedBackActivity.this);
                finish();
            }
        });

        // Tapping a thumbnail opens the preview at that index; its result comes back under
        // REQUEST_PREVIEW_CODE and replaces the selection.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 预览
                PhotoPreviewIntent intent = new PhotoPreviewIntent(FeedBackActivity.this);
                intent.setCurrentItem(i);
                intent.setPhotoPaths(imagePaths);
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);
            }
        });

        mEditFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Recorded before the edit so afterTextChanged can tell how many characters it
                // added.
                before_length = charSequence.length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                cursor = i;
                mtitle = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

                //                用after-before-limit 为删除的字符总个数start到start+删除的总数的字符串
                int after_length = editable.length();

                // Trims only the overflowing part of what was just inserted. Example: with 78
                // characters, pasting 5 at offset 10 gives 83, so d_value is 3, d_num is 5, st is
                // 12 and en is 15; the last 3 pasted characters are removed and 80 remain. setText
                // fires this watcher again, but at 80 the check fails, so it does not loop.
                // setSelection puts the caret after the kept text.
                if (after_length > MAX_NUM) {

                    int d_value = after_length - MAX_NUM;
                    int d_num = after_length - before_length;

                    int st = cursor + (d_num - d_value);
                    int en = cursor + d_num;


                    Editable s_new = editable.delete(st, en);
                    mEditFeedBack.setText(s_new.toString());
                    mEditFeedBack.setTextColor(context.getResources().getColor(R.color.gray_normal));

                    mtitle = s_new.toString();

                    mEditFeedBack.setSelection(st);

                    T.showShort(context, "已超出最大字数限制" + MAX_NUM + "字");
                }
            }
        });

        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // mtel is updated both here and in afterTextChanged; either way it ends as the
                // field's full text.
                mtel = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

                mtel = editable.toString();

            }
        });


        mSubmitFeedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order matters: pending compression is checked first, so a description cannot be
                // sent before mFiles is complete. A description of only spaces counts as empty.
                if (mCompressing > 0) {
                    T.showShort(context, "图片处理中，请稍后提交");
                } else if (!mtitle.trim().equals("")) {
                    submitFeedback();
                } else {
                    T.showShort(context,"请填写问题描述");
                }
            }
        });
    }


    private void submitFeedback() {
        // Builds the multipart POST tagged with this activity. Files go under files[] only when
        // compression produced some, and tel only when it is not blank.
        PostRequest<LzyResponse<BaseBean>> request = OkGo.<LzyResponse<BaseBean>>post("https://api.example/feedback");
        request.tag(this)
                .headers("AUTHORIZATION",jwt)
                .params("title",mtitle);
        if(mFiles!=null&&mFiles.size() > 0){
            request.addFileParams("files[]",mFiles);
        }
        if(mtel!=null&&!mtel.trim().equals("")){
            request.params("tel",mtel);
        }

        request.isMultipart(true).execute(new DialogCallback<LzyResponse<BaseBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<BaseBean>> response) {
                // On success the toast is shown, and finish runs 1000 ms later through a Handler
                // on the current thread's looper.
                if (response != null) {
                    T.showShort(context, "已上传");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Response<LzyResponse<BaseBean>> response) {
                // Shows the exception message when a response exists, otherwise a generic
                // network-failure message.
                if (response != null)
                    T.showShort(context, response.getException().getMessage());
                else
                    T.showShort(context, "网络请求失败");
            }
        });

    }


    /**
     * The pick button goes through the permission check instead of opening the picker directly.
     */
    @OnClick(R.id.btnMuilt)
    public void onViewClicked() {
        permission();
    }


    /**
     * Only the camera permission is checked. When it is granted the picker opens at once;
     * otherwise a request is made under GALLERY_REQUEST, and onRequestPermissionsResult opens the
     * picker.
     */
    private void permission() {
        List<String> permissionLists = new ArrayList<>();
        // 照相权限
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            permissionLists.add(Manifest.permission.CAMERA);
        }
        if (permissionLists.isEmpty()) {// 已全部授权
            openPhotoPicker();
        } else {//请求权限方法
            String[] permissionsName = permissionLists.toArray(new String[permissionLists.size()]);//将List转为数组
            ActivityCompat.requestPermissions(this, permissionsName, GALLERY_REQUEST);
        }
    }

    // 打开图片选择
    private void openPhotoPicker() {
//用selectedPaths参数标记已经被选中的图片
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        // The result returns under REQUEST_CAMERA_CODE as the full new selection, which
        // loadAdpater uses in place of the old one.
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(false); // 是否显示拍照
        intent.setMaxTotal(3); // 最多选择照片数量
        intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    // 选择图片或跳到拍照界面中去之后返回的回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, leaving the current selection and compressed files
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择图片返回
                case REQUEST_CAMERA_CODE:
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    loadAdpater(list);
                    break;
                // 拍照返回
                case 1:
                    // 处理拍照的逻辑
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(captureManager.getCurrentPhotoPath());
                        loadAdpater(paths);

                    }

                    break;
                // 预览
                case REQUEST_PREVIEW_CODE:
                    // The preview's returned list replaces the selection just like a fresh pick,
                    // restarting compression.
                    ArrayList<String> listExtra = data.getStringArrayListExtra("preview_result");
                    loadAdpater(listExtra);
                    break;
                default:
                    break;
            }
        }
    }

    // 权限返回
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array does nothing; any denied entry shows a toast and returns
        // without opening the picker.
        switch (requestCode) {
            case GALLERY_REQUEST: {
                if (grantResults != null && grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            T.showShort(this, "请给予相机权限");
                            return;
                        }
                    }
                    openPhotoPicker();
                }
            }
            break;
            default:
                break;
        }
    }

    private void compressWithLs(List<String> photos) {
        // Compression runs asynchronously. Files under 100 KB are left as they are, and each
        // finished file is appended to mFiles while it is still this selection's list. Failures
        // add nothing, so a picture can be missing from the upload.
        final List<File> files = mFiles;
        // Every success or error on the current list lowers this counter by one, so submitting
        // unlocks once all pictures are handled. The list captured above keeps callbacks from an
        // earlier selection, whose list is no longer mFiles, from touching mFiles or the counter.
        // Example: pick 3 pictures, then pick 2 before the first batch ends; the counter is reset
        // to 2 and late callbacks from the 3 are ignored.
        mCompressing = photos.size();
        Luban.with(this)
                .load(photos)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        if (files == mFiles) {
                            mFiles.add(file);
                            mCompressing--;
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩过程出现问题时调用
                        if (files == mFiles) {
                            mCompressing--;
                        }
                    }
                }).launch();
    }

    /**
     * Returns the hyimage folder under external storage, creating it if needed; the same path
     * comes back whether or not mkdirs created it.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/hyimage/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }


    private void loadAdpater(ArrayList<String> paths) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        // Clears and refills the list object already handed to the adapter and the picker, instead
        // of assigning a new one.
        imagePaths.clear();
        imagePaths.addAll(paths);
        try {
            // Logs the paths as a JSON array; a failure here is only printed.
            Log.e("--", new JSONArray(imagePaths).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh list for each selection, so files from the previous selection are dropped and
        // its pending callbacks stop matching.
        mFiles = new ArrayList<>();
        compressWithLs(imagePaths);

        // One column per picture, at most 5: 3 paths give 3 columns, 7 give 5.
        cols = imagePaths.size();
        cols = cols < 5 ? cols : 5;
        mGridView.setNumColumns(cols);


        // The screen is split into 5 cells with 4 gaps, and the grid takes as many cells as there
        // are pictures. Example: a width of 1080 gives (1080 - 4) / 5 = 215, so 3 pictures make 3
        // * 215 + 2 * 1 = 647 pixels.
        int cellWidth = (screenWidth - columnSpace * 4) / 5;
        switch (imagePaths.size()) {
            case 0:
                gridWidth = 0;
                break;
            case 1:
                gridWidth = 1 * cellWidth;
                break;
            case 2:
                gridWidth = 2 * cellWidth + 1 * columnSpace;
                break;
            case 3:
                gridWidth = 3 * cellWidth + 2 * columnSpace;
                break;
            case 4:
                gridWidth = 4 * cellWidth + 3 * columnSpace;
                break;
            case 5:
                gridWidth = 5 * cellWidth + 4 * columnSpace;
                break;
            default:
                break;
        }
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(gridWidth,LinearLayout.LayoutParams.WRAP_CONTENT);


        mGridView.setLayoutParams(gridParams);

        // No pictures hides the grid; 5 or more hide the pick button; otherwise both are shown.
        if (cols <= 0) {
            Log.e("imagePaths", "imagePaths----------<= 0>" + imagePaths.size());
            mGridView.setVisibility(View.GONE);
            mBtnMuilt.setVisibility(View.VISIBLE);
        } else if (cols >= 5) {
            Log.e("imagePaths", "imagePaths---------->= 5>" + imagePaths.size());
            mGridView.setVisibility(View.VISIBLE);
            mBtnMuilt.setVisibility(View.GONE);
        } else {
            Log.e("imagePaths", "imagePaths----------else>" + imagePaths.size());
            mGridView.setVisibility(View.VISIBLE);
            mBtnMuilt.setVisibility(View.VISIBLE);
        }


        // The adapter is created once with imagePaths; later selections refill that list and only
        // notify.
        if (gridAdapter == null) {
            gridAdapter = new FeedBackGridAdapter(imagePaths, context);
            mGridView.setAdapter(gridAdapter);
        } else {
            gridAdapter.notifyDataSetChanged();
        }
    }
}
