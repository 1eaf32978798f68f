/*
 * Shows one book's detail page and lets the user download or open it, favourite it, and reach its
 * question screens. initView reads the intent extras and then calls getBookDetailsData. That
 * response fills the views, wires the read button through aboutEpub, and stores book and status
 * values in preferences. The button either opens the local EPUB through startOpenBookByPath or
 * downloads it first through downloadBook. When the reader reports back through onMessage, reading
 * progress is uploaded or task status is re-checked, and refreshButtonStates recolours the buttons
 * from preferences. onDestroy posts the stored task status on the event bus.
 */
package com.weldaro.lum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.gallelio.Config;
import com.gallelio.activity.FolioActivity;
import com.gallelio.add_api.CompleteTagEvent;
import com.gallelio.add_api.SPUtils_folio;
import com.gallelio.model.Highlight;
import com.gallelio.sqlite.HighLightTable;
import com.gallelio.sqlite.RemoteServer;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.base.BaseBean;
import com.weldaro.lum.base.ZLAndroidApplication;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.ServerBookDetailBean;
import com.weldaro.lum.bean.ServerTaskComplete;
import com.weldaro.lum.bean.student.newtaskData;
import com.weldaro.lum.callback.DialogCallback;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.idea_zone.widget.ExpandableTextView;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.FileService;
import com.weldaro.lum.utils.ImageUtils;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.PaletteUtil;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.SharedPreferencesUtil;
import com.weldaro.lum.utils.T;
import com.weldaro.lum.widget.DownloadProgressButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class BookDetailActivity extends BaseActivity {
    /**
     * Book id taken from the intent; it is used in request URLs and as the "bid" parameter for
     * favourites and task checks.
     */
    private String bookId;
    private String tagId;
    LayoutInflater mLayoutInflater;
    private LinearLayout btnListLayout;
    /**
     * Either "show" or "task"; it decides whether the question panel is visible and which upType
     * value is sent.
     */
    private String mFromtype;
    @BindView(R.id.book_icon)
    ImageView mBookIcon;
    @BindView(R.id.book_name)
    TextView mBookName;
    @BindView(R.id.book_author)
    TextView mBookAuthor;
    @BindView(R.id.book_publish)
    TextView mBookPublish;
    @BindView(R.id.intro)
    TextView mIntro;
    @BindView(R.id.stretchy)
    ExpandableTextView mStretchy;
    @BindView(R.id.question_obj)
    Button mQuestionObj;
    @BindView(R.id.question_sub)
    Button mQuestionSub;
    @BindView(R.id.ques_read)
    Button mQuesRead;
    @BindView(R.id.btn_startread)
    DownloadProgressButton mBtnDownload;
    @BindView(R.id.ll_ques_mannager)
    LinearLayout ll_ques_mannager;
    @BindView(R.id.tv_bookdetail)
    TextView mTvBookdetail;
    @BindView(R.id.collect)
    TextView mCollect;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.book_tag_tv)
    TextView book_tag_tv;
    @BindView(R.id.ll_face)
    FrameLayout mLlFace;
    @BindView(R.id.has_shadow_ll)
    LinearLayout mHasShadowLl;
    /**
     * Set from the detail response: 1 means a downloadable EPUB and 2 means a web page whose URL
     * is in epub; any other value makes the read button do nothing.
     */
    int bookType;
    /**
     * Cached by refreshButtonStates and passed to ObjectActivity; it stays null until a non-empty
     * status has been read.
     */
    String objectStatus;
    String jwt;
    /**
     * "1" means the book is in the favourites; any other value is treated as not favourited.
     */
    String isCollection = "0";
    LinearLayout mDoLeft;
    LinearLayout mDoRight;
    /**
     * True only while the EPUB for epubbookbid is known to exist on external storage; it is set
     * false during and after a failed download.
     */
    boolean canOpenEpub = false;
    TextView mTitleTv;
    String epub;//书籍文件
    String epubbookbid;//书籍文件名
    private boolean isFirstStart;
    private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);//连接池，端口80与443
    Drawable top_selected;
    Drawable top_no_select;
    /**
     * "1" when opened as a task and "0" otherwise; it is sent as isTask when the task status is
     * checked.
     */
    private String upType;

    /**
     * @param bookId   (书籍ID, 查看题目的时候使用)
     * @param fromtype show(仅仅查看其他本书的题目数据), task(查看的是当前的任务的题目信息)
     */

    public static void startAction(String tagId, Context mContext, String bookId, String fromtype) {
        // The extras are read back in initView under the same keys.
        Intent intent = new Intent(mContext, BookDetailActivity.class);
        intent.putExtra(AppConstant.DETAILS_BOOK_ID, bookId);
        intent.putExtra("fromtype", fromtype);
        intent.putExtra("tagId", tagId);
        mContext.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.act_bookdetail;
    }

    @Override
    public void initView() {
        // The saved token is sent as the AUTHORIZATION header on every request in this screen.
        jwt = SPUtils.getString(context, "jwt", "");
        // Reread in onResume because startOpenBookByPath sets this flag after the first open.
        isFirstStart = new SharedPreferencesUtil(this, "config").getBoolean("is_first_start");
        top_selected = context.getResources().getDrawable(R.mipmap.selected);
        top_no_select = context.getResources().getDrawable(R.mipmap.no_select);
        // The collapsing toolbar supplies its own back button and title, so the base toolbar is
        // hidden.
        mToolbar.setVisibility(View.GONE);
        mDoLeft = (LinearLayout) mCollapsingToolbarLayout.findViewById(R.id.do_left);
        mDoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDoRight = (LinearLayout) mCollapsingToolbarLayout.findViewById(R.id.do_right);
        mDoRight.setVisibility(View.INVISIBLE);
        mTitleTv = (TextView) mCollapsingToolbarLayout.findViewById(R.id.title_tv);
        mLayoutInflater = LayoutInflater.from(context);
        btnListLayout = (LinearLayout) findViewById(R.id.ll_tiny_star);
        bookId = getIntent().getStringExtra(AppConstant.DETAILS_BOOK_ID);
        tagId = getIntent().getStringExtra("tagId");
        mFromtype = getIntent().getStringExtra("fromtype");
        // From, bookId and token are copied into the reader's own preference store so the reader
        // screen can tag its uploads; the read button writes them again because a successful
        // upload clears that store.
        SPUtils.put(context, "from", mFromtype);
        SPUtils_folio.put(context, "from", mFromtype);
        SPUtils_folio.put(context, "bookId", bookId);
        SPUtils_folio.put(context, "intent_jwt", jwt + "");

        // Only task mode shows the read/objective/subjective status buttons, and
        // refreshButtonStates depends on that visibility.
        if (mFromtype.equals("task")) {
            ll_ques_mannager.setVisibility(View.VISIBLE);
            upType = "1";
        } else {
            ll_ques_mannager.setVisibility(View.GONE);
            upType = "0";
        }
        // Pausing is disabled, so a started download runs until success or failure.
        mBtnDownload.setEnablePause(false);
        getBookDetailsData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a first-start flag that was set while the intro screen was open.
        isFirstStart = new SharedPreferencesUtil(this, "config").getBoolean("is_first_start");
        // Status values may have been changed by checkState while the reader was in front, so the
        // buttons are recoloured each time the screen returns.
        refreshButtonStates();
    }


    //请求书籍详情
    private void getBookDetailsData() {
        // GET of the book detail, cancelled together with the other requests tagged with this
        // activity.
        GetRequest<LzyResponse<ServerBookDetailBean>> request = OkGo.<LzyResponse<ServerBookDetailBean>>get("https://api.reader-service.example/api/v1/book/" + bookId);
        request.tag(this).headers("AUTHORIZATION", jwt);
        // tagId is optional and is only sent when the caller supplied one.
        if (!TextUtils.isEmpty(tagId))
            request.params("tagId", tagId);
        request.execute(new MyCallback<LzyResponse<ServerBookDetailBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<ServerBookDetailBean>> response) {
                if (response != null) {
                    epub = "" + response.body().data.epub;
                    epubbookbid = "" + response.body().data.bookId;
                    // The read button is wired as soon as the file name is known, before the rest
                    // of the views are filled.
                    aboutEpub(epub, epubbookbid);
                    String description = response.body().data.description;
                    if (TextUtils.isEmpty(description)) {
                        mStretchy.setText("暂无");
                    } else {
                        mStretchy.setText(description);
                    }
                    final String picture = response.body().data.bookPicture;
                    if (!TextUtils.isEmpty(picture)) {
                        // Fetching the cover bitmap is network work, so it runs on its own thread.
                        // The palette callback then tints the header.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                PaletteUtil.getInstance().init(ImageUtils.getBitMBitmap("https://s3.cn-north-1.amazonaws.com.cn/reader-assets" + picture), new PaletteUtil.PatternCallBackColor() {
                                    @Override
                                    public void onCallBack(int color) {
                                        // A colour of 0 means no usable colour was found, so the
                                        // default detail background is used.
                                        if (color == 0) {
                                            color = getResources().getColor(R.color.bg_bookdetail);
                                        }
                                        mLlFace.setBackgroundColor(color);
                                    }
                                });
                            }
                        }).start();
                    }
                    ImageLoaderUtils.display(getApplicationContext(), mBookIcon, "https://s3.cn-north-1.amazonaws.com.cn/reader-assets" + response.body().data.bookPicture, "111");
                    // The detail response's bookId, not the intent id, is stored; postStuReadData
                    // later sends it as "bid".
                    SPUtils.put(context, "bookId", epubbookbid);
                    mTvBookdetail.setText(response.body().data.bookLevel + "");
                    mTitleTv.setText(response.body().data.tagName);
                    if (!TextUtils.isEmpty(response.body().data.bookWriter)) {
                        mBookAuthor.setText("作者：" + response.body().data.bookWriter);
                    }
                    bookType = response.body().data.bookType;
                    mBookName.setText(response.body().data.bookName);
                    // Name, author and cover path are stored so startOpenBookByPath can pass them
                    // to the reader without holding the response.
                    SPUtils.put(context, "book_idea_name", response.body().data.bookName);
                    SPUtils.put(context, "book_idea_authorname", response.body().data.bookWriter);
                    SPUtils.put(context, "book_idea_img", response.body().data.bookPicture);

                    if (!TextUtils.isEmpty(response.body().data.bookPress))
                        mBookPublish.setText("出版社：" + response.body().data.bookPress);

                    // Status values from the detail response are stored first so that
                    // refreshButtonStates, which reads only preferences, can colour the buttons.
                    SPUtils.put(context, "readStatus", response.body().data.isRead);
                    SPUtils.put(context, "objectStatus", response.body().data.objStatus);
                    SPUtils.put(context, "subjectStatus", response.body().data.subStatus);
                    refreshButtonStates();

                    // Favourite state from the server; an empty value leaves the label and icon as
                    // laid out.
                    isCollection = response.body().data.isCollection;
                    if (!TextUtils.isEmpty(isCollection)) {
                        if (isCollection.equals("1")) {
                            mCollect.setText("取消");
                            mCollect.setCompoundDrawablesWithIntrinsicBounds(null, top_selected, null, null);
                        } else {
                            mCollect.setText("收藏");
                            mCollect.setCompoundDrawablesWithIntrinsicBounds(null, top_no_select, null, null);
                        }
                    }
                    // Cleared first so a repeated load does not add to the earlier stars; for
                    // example, a bookLevel of 3 inflates exactly three star views.
                    btnListLayout.removeAllViews();
                    for (int i = 0; i < response.body().data.bookLevel; i++) {
                        LinearLayout ll = (LinearLayout) mLayoutInflater.inflate(R.layout.lv_tiny_star, null);
                        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        ll.setGravity(Gravity.CENTER);
                        btnListLayout.addView(ll);
                    }
                }
            }
        });

    }

    //判断是开始读书还是继续阅读
    private void aboutEpub(final String epub, final String epubbookbid) {
        // The local file is named after the detail's bookId, so a book downloaded earlier is found
        // again by the same path.
        final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hyreader/" + epubbookbid + ".epub";
        L.e("filePath---------->", filePath);
        File file = new File(filePath);
        if (file.exists()) {
            canOpenEpub = true;
        } else {
            canOpenEpub = false;
        }
        // The listener captures this filePath and epub URL; onViewClicked's read button reuses it
        // through performClick.
        mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookType == 1) {//文件書
                    // Written again here because a completed upload clears the reader's
                    // preferences, and the reader needs them for the next session.
                    SPUtils_folio.put(context, "from", mFromtype);
                    SPUtils_folio.put(context, "bookId", bookId);
                    SPUtils_folio.put(context, "intent_jwt", jwt + "");
                    if (canOpenEpub) {
                        startOpenBookByPath(filePath);
                    } else {
                        // A progress of 1 shows the download as started, and disabling the button
                        // stops a second tap from starting a parallel download into the same file.
                        mBtnDownload.setProgress(1);
                        mBtnDownload.setEnabled(false);
                        downloadBook(epub, epubbookbid);
                    }
                } else if (bookType == 2) {//跳入页面
                    // For this type the epub field holds a page URL, so it is opened in a web
                    // detail screen instead of being downloaded.
                    Intent intent = new Intent(BookDetailActivity.this, BannersDetailActivity.class);
                    intent.putExtra("url", epub);
                    startActivity(intent);
                }

            }
        });
    }

    //改变状态
    private void changeState(String state, Button button) {
        // Status "1" shows the filled style; any other value shows the outline style.
        if (state.equals("1")) {
            button.setBackground(getResources().getDrawable(R.drawable.question_read));
            button.setTextColor(getResources().getColor(R.color.white));
        } else {
            button.setBackground(getResources().getDrawable(R.drawable.question_obj));
            button.setTextColor(getResources().getColor(R.color.all_btn_green));
        }
    }

    @OnClick({R.id.ques_read, R.id.question_obj, R.id.question_sub, R.id.collect})
    @Override
    public void onViewClicked(View v) {
        // Clicks for the read, objective, subjective and favourite buttons are bound through the
        // annotation above.
        switch (v.getId()) {
            case R.id.ques_read:
                // Delegates to the download button so both buttons follow the same
                // open-or-download logic.
                mBtnDownload.performClick();
                break;

            case R.id.question_obj:
                Intent intent = new Intent(this, ObjectActivity.class);
                intent.putExtra(AppConstant.DETAILS_BOOK_ID, bookId);//题目书籍BookId
                // objectStatus is whatever refreshButtonStates last read, so it can be null if no
                // status has been stored.
                intent.putExtra("boolean_boon", objectStatus);
                startActivity(intent);
                break;

            case R.id.question_sub:
                SubjectActivity.startAction(context, bookId, "show", "detail");
                break;

            case R.id.collect:
                // The label, icon and isCollection change before the request is sent; the error
                // callbacks only show a toast.
                if ("1".equals(isCollection)) {//表示已经收藏，则点击取消
                    mCollect.setCompoundDrawablesWithIntrinsicBounds(null, top_no_select, null, null);
                    mCollect.setText("收藏");
                    isCollection = "0";
                    doChangeCollection(false);
                } else {
                    mCollect.setCompoundDrawablesWithIntrinsicBounds(null, top_selected, null, null);
                    mCollect.setText("取消");
                    isCollection = "1";
                    doChangeCollection(true);
                }
                break;
        }
    }

    //收藏 取消收藏的操作
    private void doChangeCollection(boolean isChoose) {
        // Adding is a multipart POST with the book id as "bid"; removing is a DELETE with the id
        // in the path.
        if (isChoose) {
            PostRequest<LzyResponse<BaseBean>> request = OkGo.<LzyResponse<BaseBean>>post("https://api.reader-service.example/collection");
            request.tag(this)
                    .headers("AUTHORIZATION", jwt)
                    .params("bid", bookId)
                    .isMultipart(true)
                    .execute(new MyCallback<LzyResponse<BaseBean>>(this) {
                        @Override
                        public void onSuccess(Response<
                                LzyResponse<BaseBean>> response) {
                            if (response != null) {
                                T.showShort(context, "已添加收藏");
                            }
                        }

                        @Override
                        public void onError(Response<
                                LzyResponse<BaseBean>> response) {
                            if (response != null) {
                                // The toast shows the message of the exception carried by the
                                // failed response.
                                T.showShort(context, response.getException().getMessage());
                            } else {
                                T.showShort(context, "网络请求失败");
                            }
                        }
                    });
        } else {
            DeleteRequest<LzyResponse<BaseBean>> request = OkGo.<LzyResponse<BaseBean>>delete("https://api.reader-service.example/collection/" + bookId);
            request.tag(this)
                    .headers("AUTHORIZATION", jwt)
                    .execute(new MyCallback<LzyResponse<BaseBean>>(this) {
                        @Override
                        public void onSuccess(Response<
                                LzyResponse<BaseBean>> response) {
                            if (response != null) {
                                T.showShort(context, "已取消收藏");
                            }
                        }

                        @Override
                        public void onError(Response<
                                LzyResponse<BaseBean>> response) {
                            if (response != null) {
                                T.showShort(context, response.getException().getMessage());
                            } else {
                                T.showShort(context, "网络请求失败");
                            }
                        }
                    });
        }
    }

    //书籍的下载
    private void downloadBook(String epub, String epubbookbid) {
        // The same path that aboutEpub checks, so a finished download is found on the next visit.
        final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hyreader/" + epubbookbid + ".epub";
        File fileDir = new File(filePath);
        // Uses the shared static client, and the handler writes the body straight into filePath.
        client.get("https://s3.cn-north-1.amazonaws.com.cn/reader-assets" + epub, null, new FileAsyncHttpResponseHandler(fileDir) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                canOpenEpub = false;
                T.showShort(context, "下载失败");
                // On failure the whole download folder is emptied, which removes other downloaded
                // books as well as the partial file.
                FileService.deleteAllFiles(new File(Environment.getExternalStorageDirectory() + "/hyreader/"));
                mBtnDownload.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // The flag is set before opening, so the button opens the file directly after this
                // download.
                canOpenEpub = true;
                mBtnDownload.setEnabled(true);
                startOpenBookByPath(file.getPath());
            }

            //进度
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Kept false while bytes are arriving so the file is not treated as openable
                // mid-download.
                canOpenEpub = false;
                // Percent of bytes written; for example 512 of 2048 bytes gives 25.0, shown as 25.
                Double p = (bytesWritten * 1.0 / totalSize) * 100;//进度换算
                mBtnDownload.setProgress(p.intValue());
            }
        });
    }

    private void startOpenBookByPath(String bookPath) {
        L.e("bookPath--" + bookPath);
        // The first open goes to the intro pager and records that it has run; onResume rereads the
        // flag, so later opens go straight to the reader.
        if (!isFirstStart) {
            SharedPreferencesUtil shared = new SharedPreferencesUtil(this, "config");
            shared.putBoolean("is_first_start", true);
            Intent intent = new Intent(this, ViewpagerActivity.class);
            intent.putExtra("com.hyreader.epub_asset_path", bookPath);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, FolioActivity.class);
            intent.putExtra("com.hyreader.epub_asset_path", bookPath);
            // Name, cover and author come from the preferences written by getBookDetailsData, and
            // the stored cover path is prefixed with the asset host.
            intent.putExtra("book_name", SPUtils.getString(ZLAndroidApplication.AppContext, "book_idea_name", ""));
            intent.putExtra("book_img", "https://s3.cn-north-1.amazonaws.com.cn/reader-assets" + SPUtils.getString(ZLAndroidApplication.AppContext, "book_idea_img", ""));
            intent.putExtra("book_author", SPUtils.getString(ZLAndroidApplication.AppContext, "book_idea_authorname", ""));
            intent.putExtra("intent_jwt", SPUtils.getString(context, "jwt", ""));
            // The reader is started in horizontal paging mode and reads the book from local
            // storage.
            intent.putExtra(FolioActivity.DIRECTION_PARAM, Config.Direction.HORIZONTAL);
            intent.putExtra("epub_source_type", FolioActivity.EpubSourceType.SD_CARD);
            startActivity(intent);
        }
    }

    /**
     * Returns the app's external cache directory, creating it if needed, or null when storage is
     * unavailable or the directory cannot be made.
     */
    private String getExternalCacheDirPath() {

        File dir = getExternalCacheDir();
        if (dir != null) {
            dir.mkdirs();

            if (dir.exists() && dir.isDirectory()) {
                return dir.getPath();
            }

        }

        return null;
    }

    @Override
    public void onDestroy() {
        L.e("onDestroy-->" + "\ntaskId-->" + SPUtils.getString(context, "taskId", "") +
                "\nreadStatus-->" + SPUtils.getString(context, "readStatus", "") +
                "\nobjectStatus-->" + SPUtils.getString(context, "objectStatus", "") +
                "\nsubjectStatus-->" + SPUtils.getString(context, "subjectStatus", "") +
                "\nrate-->" + SPUtils.getString(context, "rate", "") +
                "\ntotal_day-->" + SPUtils.getString(context, "total_day", "") +
                "\nrest_day-->" + SPUtils.getString(context, "rest_day", ""));

        // Sends the latest task status stored in preferences to any subscriber before this screen
        // goes away. The constructor order is taskId, rest_day, total_day, rate, objectStatus,
        // readStatus, subjectStatus.
        EventBus.getDefault().post(new newtaskData(
                SPUtils.getString(context, "taskId", ""),
                SPUtils.getString(context, "rest_day", ""),
                SPUtils.getString(context, "total_day", ""),
                SPUtils.getString(context, "rate", ""),
                SPUtils.getString(context, "objectStatus", ""),
                SPUtils.getString(context, "readStatus", ""),
                SPUtils.getString(context, "subjectStatus", "")));
        super.onDestroy();
    }


    /**
     * Handles events from the reader on the main thread, so it can touch views and start requests
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CompleteTagEvent event) {
        if (event != null) {
            L.e("bookdetail收到消息：【" + event.getMessage() + "】");
            // Exit tag "2" pushes highlights that are not yet synced and, for login type "1",
            // uploads the session's reading progress.
            if (event.getExit_tag().equals("2")) {
                ArrayList<Highlight> highlights = HighLightTable.getNotSyncData();
                if (highlights.size() > 0) {
                    RemoteServer.syncDataToServer(this, SPUtils.getString(context, "jwt", ""));
                }
                if (SPUtils.getString(context, "last_login_type", "").equals("1")) {
                    postStuReadData(event.getChapter(), event.getTotalPages(), event.getCurrentPage());
                }
            }
            // Exit tag "9" asks the server for the task status, again only for login type "1".
            if (event.getExit_tag().equals("9")) {
                if (SPUtils.getString(context, "last_login_type", "").equals("1")){
                    checkState();
                }
            }
        }
    }

    /**
     * Multipart POST that tells the server reading of this book ended; isTask carries upType, and
     * the dialog callback shows progress while it runs.
     */
    private void checkState() {
        PostRequest<LzyResponse<ServerTaskComplete>> request = OkGo.<LzyResponse<ServerTaskComplete>>post("https://api.reader-service.example/task/reading/ending");
        request.tag(this)
                .headers("AUTHORIZATION", jwt)
                .params("bid", bookId)
                .params("isTask", upType);
        request.isMultipart(true)
                .execute(new DialogCallback<LzyResponse<ServerTaskComplete>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<ServerTaskComplete>> response) {
                        if (response != null) {
                            // A non-empty total_day is taken as a usable reply; otherwise nothing
                            // is stored and the buttons keep their colours.
                            if (!TextUtils.isEmpty(response.body().data.total_day)) {

                                // These preferences feed both refreshButtonStates now and the
                                // event posted in onDestroy.
                                SPUtils.put(context, "total_day", response.body().data.total_day);
                                SPUtils.put(context, "rest_day", response.body().data.rest_day);
                                SPUtils.put(context, "rate", response.body().data.rate);
                                SPUtils.put(context, "readStatus", response.body().data.readStatus);
                                SPUtils.put(context, "objectStatus", response.body().data.objectStatus);
                                SPUtils.put(context, "subjectStatus", response.body().data.subjectStatus);
                                L.e("statues-->" +
                                        "\n\nreadStatus-->" + SPUtils.getString(context, "readStatus", "") +
                                        "\nobjectStatus-->" + SPUtils.getString(context, "objectStatus", "") +
                                        "\nsubjectStatus-->" + SPUtils.getString(context, "subjectStatus", "") +
                                        "\nrate-->" + SPUtils.getString(context, "rate", "") +
                                        "\ntotal_day-->" + SPUtils.getString(context, "total_day", "") +
                                        "\nrest_day-->" + SPUtils.getString(context, "rest_day", ""));
                                refreshButtonStates();
                            }
                        }
                    }
                });
    }

    private void refreshButtonStates() {
        // In show mode the panel is hidden, so no status is applied. An empty stored status leaves
        // that button's current style unchanged.
        if (ll_ques_mannager.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(SPUtils.getString(context, "readStatus", ""))) {
                changeState(SPUtils.getString(context, "readStatus", ""), mQuesRead);
            }
            if (!TextUtils.isEmpty(SPUtils.getString(context, "objectStatus", ""))) {
                objectStatus = SPUtils.getString(context, "objectStatus", "");
                changeState(SPUtils.getString(context, "objectStatus", ""), mQuestionObj);
            }
            if (!TextUtils.isEmpty(SPUtils.getString(context, "subjectStatus", ""))) {
                changeState(SPUtils.getString(context, "subjectStatus", ""), mQuestionSub);
            }
        }
    }

    // 上传读取书籍状态
    private void postStuReadData(int Chapter, int TotalPages, int CurrentPage) {
        // Chapter list, word count, spine size and read times are all written into the reader's
        // preference store during the session.
        String updateChapter = SPUtils_folio.getString(context, "chapters", "");//已读章节
        String updateWordNum = SPUtils_folio.getString(context, "percentTv", "");//已读字数
        String totalnumber = SPUtils_folio.getString(context, "mSpineReferences", "");
        // A missing spine size becomes "0" so parseInt receives a number.
        if (totalnumber == null || "".equals(totalnumber)) {
            totalnumber = "0";
        }
        // Progress is based on the chapter and page from the event, with the spine size as the
        // chapter total.
        double progress = getProcess(Chapter, Integer.parseInt(totalnumber), CurrentPage, TotalPages);

        // The upload is skipped when the word count is empty or "0", so a session with nothing
        // read sends nothing.
        if (!TextUtils.isEmpty(updateWordNum) && updateWordNum.length() > 0 && !updateWordNum.equals("0")) {
            L.e("上传的数据\n进度百分比--->" + progress + "\n章节--->" + updateChapter + "\n字数--->" + updateWordNum + "\nbid--->" + SPUtils.getString(context, "bookId", "") + "\nstartTime--->" + SPUtils_folio.getString(context, "start_read_time", "") + "\nendTime--->" + SPUtils_folio.getString(context, "end_read_time", ""));
            PostRequest<LzyResponse<BaseBean>> request = OkGo.<LzyResponse<BaseBean>>post("https://api.reader-service.example/book/time");
            request.tag(this)
                    .headers("AUTHORIZATION", SPUtils.getString(context, "jwt", ""))
                    .params("bid", SPUtils.getString(context, "bookId", ""))
                    .params("chapters", updateChapter)
                    .params("wordNum", updateWordNum)
                    .params("process", progress)
                    .params("startTime", SPUtils_folio.getString(context, "start_read_time", ""))
                    .params("endTime", SPUtils_folio.getString(context, "end_read_time", ""))
                    .isMultipart(true)
                    .execute(new MyCallback<LzyResponse<BaseBean>>(this) {
                        @Override
                        public void onSuccess(Response
                                                      <LzyResponse<BaseBean>> response) {
                            if (response != null) {
                                L.e("READ_TIME已走");
                                // Clearing the reader's preferences after a successful upload
                                // drops chapters, word count and read times, so the same session
                                // is not sent twice. It also drops "from", "bookId" and
                                // "intent_jwt", which initView and the read button write again.
                                SPUtils_folio.clear(context);
                            }
                        }
                    });
        } else {
            L.e("阅读字数为0或者null");
        }
    }

    /**
     * @param currentChapter (当前章节)
     * @param totalChapter   (总章节)
     * @param currentPage    (当前章节的页数)
     * @param totalPage      (当前章节的总页数)
     * @return 总阅读进度
     */
    private double getProcess(int currentChapter, int totalChapter, int currentPage, int totalPage) {
        // Each chapter is worth an equal share of 100, and chapters are counted from 1. For
        // example, chapter 3 of 10 on page 5 of 20 gives 10 per chapter, 20 for the two finished
        // chapters and 5/20 of 10 = 2.5, so 22.5 in total.
        double perChapterPercentage = 100.0 / totalChapter;
        double chapterPercentage = perChapterPercentage * (currentChapter - 1);
        double pagePercentage = (double) currentPage / totalPage * perChapterPercentage;
        return chapterPercentage + pagePercentage;
    }
}
