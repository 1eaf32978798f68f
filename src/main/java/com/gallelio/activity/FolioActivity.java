/*
 * Runs an EPUB reader screen. It reads the book source, name, cover and author from the intent
 * extras and, once storage permission is granted, opens the book on a worker thread. Back on the
 * UI thread it builds the chapter pager from the spine references, titles each chapter and starts
 * SMIL audio parsing on a second thread. Pages, toolbars, the table-of-contents drawer and the
 * night-mode toggle talk through two buses: the Otto BUS carries highlights, reload requests and
 * text segments, and greenrobot EventBus carries chapter progress, drawer selections, day/night
 * changes and completion events. Reading position is saved through AppUtil on back, close and
 * destroy, and reading statistics go to SPUtils_folio preferences.
 */
package com.gallelio.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amitshekhar.DebugDB;
import com.gallelio.Config;
import com.gallelio.Constants;
import com.gallelio.R;
import com.gallelio.adapter.FolioPageFragmentAdapter;
import com.gallelio.add_api.BindEventBus;
import com.gallelio.add_api.ChapterEvent;
import com.gallelio.add_api.CirclePublishActivity_prototype;
import com.gallelio.add_api.CompleteTagEvent;
import com.gallelio.add_api.DayNightMode;
import com.gallelio.add_api.DrawerFragment;
import com.gallelio.add_api.Frag_selectedEvent;
import com.gallelio.add_api.SPUtils_folio;
import com.gallelio.add_api.StatusBarCompat;
import com.gallelio.add_api.TimeUtil;
import com.gallelio.fragments.HorizontalPageFragment;
import com.gallelio.fragments.VerticalPageFragment;
import com.gallelio.model.Highlight;
import com.gallelio.model.ReloadData;
import com.gallelio.smil.AudioElement;
import com.gallelio.smil.SmilFile;
import com.gallelio.smil.TextElement;
import com.gallelio.util.AppUtil;
import com.gallelio.util.EpubManipulator;
import com.gallelio.util.FileUtil;
import com.gallelio.util.ProgressDialog;
import com.gallelio.view.AudioViewBottomSheetDailogFragment;
import com.gallelio.view.ConfigBottomSheetDialogFragment;
import com.gallelio.view.DirectionalViewpager;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.SpineReference;
import nl.siegmann.epublib.domain.TOCReference;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onCreate registers with EventBus only when this annotation is present, and onDestroy unregisters
 * under the same check, so removing it turns off every EventBus handler below.
 */
@BindEventBus
public class FolioActivity extends AppCompatActivity implements VerticalPageFragment.FolioPageFragmentCallback, ConfigBottomSheetDialogFragment.ConfigDialogCallback, HorizontalPageFragment.FolioPageFragmentCallback {

    /**
     * Extra carrying a token that is passed unchanged to each page adapter and to the publish
     * screen.
     */
    public static final String INTENT_JWT = "intent_jwt";
    /**
     * Holds either an int raw resource id (RAW source) or a file path string (other sources),
     * depending on INTENT_EPUB_SOURCE_TYPE.
     */
    public static final String INTENT_EPUB_SOURCE_PATH = "com.hyreader.epub_asset_path";
    public static final String INTENT_EPUB_SOURCE_TYPE = "epub_source_type";
    public static final String INTENT_EPUB_BOOK_IMG = "book_img";
    public static final String INTENT_EPUB_BOOK_NAME = "book_name";
    public static final String INTENT_EPUB_BOOK_AUTHOR = "book_author";
    /**
     * Request code checked in onActivityResult before a chapter or highlight result is read.
     */
    public final static int ACTION_CONTENT_HIGHLIGHT = 77;
    private static final int FADE_DAY_NIGHT_MODE = 500;

    /**
     * Extra key for a Config.Direction value; when it is absent, direction stays null.
     */
    public static String DIRECTION_PARAM = "orientation";
    /**
     * ThreadEnforcer.ANY lets parseSmil post from its worker thread without Otto rejecting the
     * call.
     */
    public static final Bus BUS = new Bus(ThreadEnforcer.ANY);
    /**
     * Extra key under which a Highlight parcelable comes back in the activity result.
     */
    private static final String HIGHLIGHT_ITEM = "highlight_item";
    private String book_name, book_img, book_author;

    /**
     * Latest values from ChapterEvent; onDestroy and the end-of-book dialog reuse them in
     * CompleteTagEvent.
     */
    String StrChapter;
    int chapter, totalPages, readWordNum;
    int CurrentPage;
    /**
     * Keyed by chapter, so a repeated event for the same chapter replaces its earlier entry
     * instead of adding one; iteration follows HashMap key order, not arrival order.
     */
    private Map<Integer, String> ChapterMap = new HashMap<>();
    private Map<Integer, Integer> ReadWordNumMap = new HashMap<>();

    /**
     * RAW books are located through mEpubRawId, and ASSESTS and SD_CARD books through
     * mEpubFilePath.
     */
    public enum EpubSourceType {
        RAW,         // the epub file is in raw directory
        ASSESTS,     // the epub file is in assets directory
        SD_CARD      // the epub file is in sdcard
    }

    private ImageButton mNightButton;


    /**
     * Filled by parseSmil from the SMIL text segments; setPagerToPosition(int) indexes into it.
     */
    private List<TextElement> mTextElementList = new ArrayList<>();
    /**
     * Becomes true on the UI thread once parsing has finished, even when no SMIL file was found;
     * the speaker button waits on it.
     */
    public boolean mIsSmilParsed = false;
    private boolean mIsbookOpened = false;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        //----数据库调试-----//
        Log.e("address", DebugDB.getAddressLog());


        super.onCreate(savedInstanceState);
        setContentView(R.layout.folio_activity);
        // Night mode is read before the status bar color is chosen; the two branches below set the
        // final color, replacing the one set just before them.
        mIsNightMode = Config.getConfig().isNightMode();
        //------状态栏-----//
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.alpha_10_black));
        if (mIsNightMode) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.green_E3EDCD_huyan));
        } else {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        }
        // Start time stored as a string; onDestroy writes the matching end_read_time.
        SPUtils_folio.put(FolioActivity.this, "start_read_time", ""+TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));

        // Only a fresh launch clears the page fragment preferences, so values the pages stored
        // there survive a recreation with saved state.
        if (savedInstanceState == null)
            getSharedPreferences("com.gallelio.fragments.VerticalPageFragment.SP_FOLIO_PAGE_FRAGMENT", MODE_PRIVATE).edit().clear().apply();

        // Extras and the source type are required here; a missing type makes the equals call
        // throw.
        mEpubSourceType = (EpubSourceType) getIntent().getExtras().getSerializable(INTENT_EPUB_SOURCE_TYPE);
        if (mEpubSourceType.equals(EpubSourceType.RAW)) {
            // For RAW the path extra is an int resource id, so mEpubFilePath stays null.
            mEpubRawId = getIntent().getExtras().getInt(INTENT_EPUB_SOURCE_PATH);
        } else {
            mEpubFilePath = getIntent().getExtras().getString(INTENT_EPUB_SOURCE_PATH);
        }
        book_name = getIntent().getExtras().getString(INTENT_EPUB_BOOK_NAME);
        book_img = getIntent().getExtras().getString(INTENT_EPUB_BOOK_IMG);
        book_author = getIntent().getExtras().getString(INTENT_EPUB_BOOK_AUTHOR);


        // Without a direction the field stays null, and configFolio then sets the pager to
        // horizontal.
        if (getIntent().hasExtra(DIRECTION_PARAM)) {
            direction = (Config.Direction) getIntent().getSerializableExtra(DIRECTION_PARAM);
        } else {
            Toast.makeText(this, "Please specify the direction of contents", Toast.LENGTH_SHORT).show();
        }
        // If permission is missing, setupBook is deferred to onRequestPermissionsResult with the
        // same request code 102.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FolioActivity.this, Constants.WRITE_EXTERNAL_STORAGE_PERMS, 102);
        } else {
            // setupBook only starts a worker thread; loadBook is posted back to the UI thread and
            // runs after onCreate returns, so the views found below exist by then.
            setupBook();
        }
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.dl_left);
        ll_drawer = (LinearLayout) findViewById(R.id.ll_drawer);
        //设置抽屉滑动
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        });


        bottom_toolbar = (RelativeLayout) findViewById(R.id.bottom_toolbar);
        // Both bars start hidden; toolbarAnimateShow makes them visible and slides them in.
        mToolbar.setVisibility(View.GONE);
        bottom_toolbar.setVisibility(View.GONE);
        findViewById(R.id.idea_iv2edit).setVisibility(View.GONE);

        findViewById(R.id.btn_speaker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSmilParsed) {
                    // The audio sheet is created once on first use and reused; onDestroy releases
                    // it.
                    if (mAudioBottomSheetDialogFragment == null) {
                        mAudioBottomSheetDialogFragment = new AudioViewBottomSheetDailogFragment();
                    }
                    mAudioBottomSheetDialogFragment.show(getSupportFragmentManager(),
                            mAudioBottomSheetDialogFragment.getTag());
                } else {
                    Toast.makeText(FolioActivity.this, getString(R.string.please_wait_till_audio_is_parsed), Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.idea_iv2edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the book name, book id and token extra to the publish screen, tagged
                // "ideaIv2edit".
                CirclePublishActivity_prototype.startAction(FolioActivity.this, book_name, null, mEpubBookId, getIntent().getExtras().getString(INTENT_JWT), "ideaIv2edit", null, null);
            }
        });
        findViewById(R.id.btn_drawer1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer fragment is rebuilt on each open so its arguments carry the chapter
                // being read at that moment.
                setDefaultFragment();
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });


        BUS.register(this);
        // The isRegistered check avoids registering twice, which greenrobot EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this) && getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Sets the drawer to two thirds of the screen width using integer math, e.g. 1000 px gives
     * 1000 / 3 = 333, then 333 * 2 = 666 px.
     */
    private void setDrawerWH() {
        WindowManager wm = FolioActivity.this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams para = ll_drawer.getLayoutParams();
        para.width = width / 3 * 2;
        ll_drawer.setLayoutParams(para);
    }

    /**
     * Replaces the drawer container with a new DrawerFragment; with no book loaded yet, it gets an
     * empty argument bundle.
     */
    private void setDefaultFragment() {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mDrawerFragment = new DrawerFragment();
        Bundle bundle = new Bundle();
        if (mBook != null) {
            mBook.setResources(null);
            mBook.setNcxResource(null);
            bundle.putString("book_title", mBook.getTitle());
            bundle.putString("book_id", mEpubBookId);
            bundle.putString("book_name", book_name);
            bundle.putString("book_img", book_img);
            bundle.putString("book_author", book_author);
            bundle.putString("book_file_path", mBookeFilePath);
            // The drawer lists TOC entries, so the current spine index is converted to a TOC
            // index; Frag_selectedEvent handling converts the drawer's answer back.
            int TOCposition = AppUtil.getTOCpos(mTocReferences, mSpineReferences.get(mChapterPosition));
            bundle.putInt("selected_chapter_position", TOCposition);
        }
        mDrawerFragment.setArguments(bundle);
        transaction.replace(R.id.id_content, mDrawerFragment);
        transaction.commit();
    }

    /**
     * mEpubBookId must be set before initBook, because saving the file and every later path lookup
     * use it.
     */
    private void setupBook() {
        mEpubBookId = FileUtil.getEpubFilename(FolioActivity.this, mEpubSourceType, mEpubFilePath, mEpubRawId);
        initBook();
    }

    /**
     * Shows a progress dialog, copies or opens the EPUB off the main thread, then loads the views
     * and dismisses the dialog on the UI thread.
     */
    private void initBook() {
        final Dialog pgDailog = ProgressDialog.show(FolioActivity.this, getString(R.string.please_wait));
        new Thread(new Runnable() {
            @Override
            public void run() {
                mBook = FileUtil.saveEpubFile(FolioActivity.this, mEpubSourceType, mEpubFilePath, mEpubRawId, mEpubBookId);
                // Marker string used only in the log line below.
                bookStatus = (mBook==null)? "kong":"!kong";
                mBookeFilePath = FileUtil.getFolioEpubFilePath(mEpubSourceType, mEpubFilePath, mEpubBookId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("\nFolioActivity","initbook\n" +
                                "mBook--->"+bookStatus+
                                "\nmEpubSourceType---->"+mEpubSourceType+
                                "\nmEpubFilePath---->"+mEpubFilePath+
                                "\nmEpubRawId--->"+mEpubRawId+
                                "\nmEpubBookId--->"+mEpubBookId+
                                "\nmBookeFilePath--->"+mBookeFilePath);

                        // Runs even when mBook is null: configRecyclerViews then finishes the
                        // activity, and configFolio skips the adapter because it checks mBook.
                        loadBook(pgDailog);
                        if (pgDailog != null && pgDailog.isShowing()) {
                            pgDailog.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Order matters: configRecyclerViews fills mSpineReferences and mTocReferences, which
     * configFolio's adapter and titles need.
     */
    private void loadBook(Dialog pgDailog) {
        configRecyclerViews();
        configFolio();
        parseSmil();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Close, night and settings buttons are wired here, after onCreate has set the layout.
        configDrawerLayoutButtons();
    }

    @Override
    public void onBackPressed() {
        // Saves the current chapter and scroll before the default back handling finishes the
        // activity.
        saveBookState();
        super.onBackPressed();
    }

    @Override
    public String getPageHref(int position) {
        // Gives the page fragment at this pager index the href of the matching spine item.
        return mSpineReferences.get(position).getResource().getHref();
    }

    /**
     * 0 switches to vertical and 1 to horizontal; any other value keeps the old adapter, but it is
     * still reattached and the pager still moves to mChapterPosition.
     */
    @Override
    public void onOrentationChange(int orentation) {
        if (mBook != null && mSpineReferences != null) {
            if (orentation == 0) {
                mFolioPageViewPager.setDirection(Config.Direction.VERTICAL);
                // A new adapter is built because the direction is fixed in its constructor.
                mFolioPageFragmentAdapter = new FolioPageFragmentAdapter(getSupportFragmentManager(), mSpineReferences, book_name, mEpubBookId, Config.Direction.VERTICAL, getIntent().getExtras().getString(INTENT_JWT));
            } else if (orentation == 1) {
                mFolioPageViewPager.setDirection(Config.Direction.HORIZONTAL);
                mFolioPageFragmentAdapter = new FolioPageFragmentAdapter(getSupportFragmentManager(), mSpineReferences, book_name, mEpubBookId, Config.Direction.HORIZONTAL, getIntent().getExtras().getString(INTENT_JWT));
            }
            mFolioPageViewPager.setAdapter(mFolioPageFragmentAdapter);
            mFolioPageViewPager.setCurrentItem(mChapterPosition);
        }
    }

    /**
     * Loads the TOC and spine lists from the opened book; if opening failed, it deletes everything
     * under the hyreader folder on external storage and closes the screen.
     */
    public void configRecyclerViews() {
        if (mBook == null) {
            Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
            FileUtil.deleteAllFiles(new File(Environment.getExternalStorageDirectory() + "/hyreader/"));
            finish();
        } else {
            // The cast assumes the TOC list is an ArrayList.
            mTocReferences = (ArrayList<TOCReference>) mBook.getTableOfContents().getTocReferences();
            mSpineReferences = mBook.getSpine().getSpineReferences();
            setSpineReferenceTitle();
        }
    }

    /**
     * Maps a SMIL text segment to its chapter: a src such as "ch1.xhtml#p3" is split at '#' and
     * becomes "text//ch1.xhtml", which is compared with the current page href, ignoring case. It
     * returns true when a page change was requested, even if no spine item then matches.
     */
    public boolean setPagerToPosition(int audioPosition) {
        String[] temp = mTextElementList.get(audioPosition).getSrc().split("#");
        String href = "text//" + temp[0];
        String currentHref = mSpineReferences.get(mFolioPageViewPager.getCurrentItem()).getResource().getHref();
        if (href.equalsIgnoreCase(currentHref)) {
            return false;
        } else {
            setPagerToPosition("text//" + temp[0]);
            return true;
        }
    }

    /**
     * Linear search through the spine using AppUtil.compareUrl; the first match is paged to with
     * animation and the toolbar hidden. With no match, nothing changes.
     */
    @Override
    public void setPagerToPosition(String href) {
        for (int i = 0; i < mSpineReferences.size(); i++) {
            if (AppUtil.compareUrl(href, mSpineReferences.get(i).getResource().getHref())) {
                mFolioPageViewPager.setCurrentItem(i, true);
                toolbarAnimateHide();
                break;
            }
        }
    }

    private void configFolio() {
        mFolioPageViewPager = (DirectionalViewpager) findViewById(R.id.folioPageViewPager);
        // Keeps one chapter fragment alive on each side of the current one.
        mFolioPageViewPager.setOffscreenPageLimit(1);
        mFolioPageViewPager.setOnPageChangeListener(new DirectionalViewpager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mChapterPosition tracks the spine index of the shown page; orientation changes
                // and the drawer read it.
                mChapterPosition = position;
                ((TextView) findViewById(R.id.lbl_center)).setText(mSpineReferences.get(position).getResource().getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (mBook != null && mSpineReferences != null) {
            // A null direction falls back to horizontal here, while the adapter still receives the
            // raw value.
            mFolioPageViewPager.setDirection(direction == Config.Direction.VERTICAL ? Config.Direction.VERTICAL : Config.Direction.HORIZONTAL);
            mFolioPageFragmentAdapter = new FolioPageFragmentAdapter(getSupportFragmentManager(), mSpineReferences, book_name, mEpubBookId, direction, getIntent().getExtras().getString(INTENT_JWT));
            mFolioPageViewPager.setAdapter(mFolioPageFragmentAdapter);
            // Resumes at the chapter index AppUtil stored for this book in saveBookState.
            if (AppUtil.checkPreviousBookStateExist(this, mBook)) {
                mFolioPageViewPager.setCurrentItem(AppUtil.getPreviousBookStatePosition(this, mBook));
                Log.e("configFolio","\nCurrentItem--->"+AppUtil.getPreviousBookStatePosition(this,mBook));
            }
        }
    }

    /**
     * For each spine item, searches the TOC for an href equal to it, ignoring case. A match copies
     * the TOC title and stops. Each miss before a match writes "", so an unmatched item ends with
     * an empty title, while an empty TOC leaves titles untouched.
     */
    private void setSpineReferenceTitle() {
        for (int j = 0; j < mSpineReferences.size(); j++) {
            String href = mSpineReferences.get(j).getResource().getHref();
            for (int i = 0; i < mTocReferences.size(); i++) {
                if (mTocReferences.get(i).getResource().getHref().equalsIgnoreCase(href)) {
                    mSpineReferences.get(j).getResource().setTitle(mTocReferences.get(i).getTitle());
                    break;
                }
                mSpineReferences.get(j).getResource().setTitle("");
            }
        }
        ((TextView) findViewById(R.id.lbl_center)).setText(mSpineReferences.get(0).getResource().getTitle());
    }

    private void configDrawerLayoutButtons() {
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is saved before finishing, as on back.
                saveBookState();
                finish();
            }
        });
        mNightButton = (ImageButton) findViewById(R.id.eyeshield_btn);
        mNightButton.setSelected(false);
        findViewById(R.id.eyeshield_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the night flag in Config and mirrors it locally. DayNightMode on EventBus
                // is also delivered back to this activity's own handler, and ReloadData on Otto
                // asks pages to redraw.
                if (mIsNightMode) {

                    Config.getConfig().setNightMode(false);
                    mIsNightMode = Config.getConfig().isNightMode();
                    mNightButton.setSelected(false);
                    EventBus.getDefault().post(new DayNightMode("夜间or白天", false));
                    BUS.post(new ReloadData());
                } else {
                    Config.getConfig().setNightMode(true);
                    mIsNightMode = Config.getConfig().isNightMode();
                    mNightButton.setSelected(true);
                    EventBus.getDefault().post(new DayNightMode("夜间or白天", true));
                    BUS.post(new ReloadData());
                }

            }
        });
        findViewById(R.id.btn_config1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new settings sheet is created on each click.
                mConfigBottomSheetDialogFragment = new ConfigBottomSheetDialogFragment();
                mConfigBottomSheetDialogFragment.show(getSupportFragmentManager(),
                        mConfigBottomSheetDialogFragment.getTag());
            }
        });
    }

    /**
     * Stores the pager index and the last scroll value reported through setLastWebViewPosition;
     * nothing is saved while no book is loaded.
     */
    private void saveBookState() {
        if (mBook != null) {
            AppUtil.saveBookState(this, mBook, mFolioPageViewPager.getCurrentItem(), mWebViewScrollPosition);
            Log.e("saveBookState","\nmWebViewScrollPosition--->"+mWebViewScrollPosition+
            "\nmFolioPageViewPager.getCurrentItem--->"+mFolioPageViewPager.getCurrentItem());

        }
    }

    @Override
    public String getChapterHtmlContent(int position) {
        // Page HTML is read from the extracted book folder, not from the Book object.
        return readHTmlString(position);
    }

    @Override
    public void hideOrshowToolBar() {
        // Toggles both bars based on mIsActionBarVisible.
        if (mIsActionBarVisible) {
            toolbarAnimateHide();
        } else {
            toolbarAnimateShow(1);
        }
    }

    @Override
    public void hideToolBarIfVisible() {
        if (mIsActionBarVisible) {
            toolbarAnimateHide();
        }
    }


    /**
     * Builds the file path as folder + "/" + href when the OPF sits in the folder root, otherwise
     * folder + "/" + OPF dir + "/" + href, e.g. "/b" + "OEBPS" + "ch1.xhtml" gives
     * "/b/OEBPS/ch1.xhtml".
     */
    private String readHTmlString(int position) {
        String pageHref = mSpineReferences.get(position).getResource().getHref();
        String opfpath = AppUtil.getPathOPF(FileUtil.getFolioEpubFolderPath(mEpubBookId), this);
        if (AppUtil.checkOPFInRootDirectory(FileUtil.getFolioEpubFolderPath(mEpubBookId), this)) {
            pageHref = FileUtil.getFolioEpubFolderPath(mEpubBookId) + "/" + pageHref;
        } else {
            pageHref = FileUtil.getFolioEpubFolderPath(mEpubBookId) + "/" + opfpath + "/" + pageHref;
        }
        return EpubManipulator.readPage(pageHref);
    }

    /**
     * Makes both bars visible and slides them to offset 0 over 180 ms; elevation is 1 unless
     * verticalOffset is 0.
     */
    private void toolbarAnimateShow(final int verticalOffset) {
        mToolbar.setVisibility(View.VISIBLE);
        bottom_toolbar.setVisibility(View.VISIBLE);
        findViewById(R.id.idea_iv2edit).setVisibility(View.VISIBLE);
        mToolbar.animate().translationY(0).setInterpolator(new LinearInterpolator()).setDuration(180).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                toolbarSetElevation(verticalOffset == 0 ? 0 : 1);
            }
        });
        bottom_toolbar.animate().translationY(0).setInterpolator(new LinearInterpolator())
                .setDuration(180).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                toolbarSetElevation(verticalOffset == 0 ? 0 : 1);
            }
        });
        //停留时长
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mIsActionBarVisible) {
                            toolbarAnimateHide();
                        }
                    }
                });
            }
        }, 10000);
        // Set at once rather than when the animation ends, so a quick second toggle already sees
        // the bars as shown.
        mIsActionBarVisible = true;
    }

    /**
     * Slides the top bar up by its height and the bottom bar down by the same top-bar height. The
     * bars are only moved, not set GONE; only the edit button is hidden.
     */
    private void toolbarAnimateHide() {
        findViewById(R.id.idea_iv2edit).setVisibility(View.GONE);
        mToolbar.animate().translationY(-mToolbar.getHeight()).setInterpolator(new LinearInterpolator())
                .setDuration(180).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                toolbarSetElevation(0);
            }
        });
        bottom_toolbar.animate().translationY(mToolbar.getHeight()).setInterpolator(new LinearInterpolator())
                .setDuration(180).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                toolbarSetElevation(0);
            }
        });
        mIsActionBarVisible = false;
    }

    @TargetApi(21)
    private void toolbarSetElevation(float elevation) {
        // Elevation exists only from API 21, so older devices skip this.
        if (Build.VERSION.SDK_INT >= 21) {
            mToolbar.setElevation(elevation);
        }
    }

    public Highlight setChapter(Highlight highlight) {
        // The stored chapter is the pager (spine) index, which the highlight branches below use
        // directly.
        highlight.setChapter(mFolioPageViewPager.getCurrentItem());
        return highlight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK result must come with a non-null intent, since hasExtra is called on it.
        if ((requestCode == ACTION_CONTENT_HIGHLIGHT) && resultCode == RESULT_OK && data.hasExtra("type")) {
            String type = data.getStringExtra("type");
            if (type.equals("chapter_selected")) {
                mChapterPosition = data.getIntExtra("selected_chapter_position", 0);
                // The result gives a TOC index, which is converted to a spine index before paging;
                // mChapterPosition then keeps the spine index. A highlight already stores a spine
                // index (see setChapter), so it is used directly.
                int spineRefrencesPos = AppUtil.getSpineRefrecePos(mSpineReferences, mTocReferences.get(mChapterPosition));
                mChapterPosition = spineRefrencesPos;
                mFolioPageViewPager.setCurrentItem(spineRefrencesPos);
            } else if (type.equals("highlight_selected")) {
                Highlight highlight = data.getParcelableExtra(HIGHLIGHT_ITEM);
                int position = highlight.getChapter();
                mFolioPageViewPager.setCurrentItem(position);

                // Posted after paging so that the page now shown can react to the highlight.
                BUS.post(highlight);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Frag_selectedEvent event) {
        // Same two cases as onActivityResult, but from the drawer fragment, and the drawer is
        // closed afterwards.
        if (event != null) {
            String type = event.getType();
            if (type.equals("chapter_selected")) {
                // Same handling as onActivityResult, but the selection comes from the drawer
                // fragment, which is then closed. mChapterPosition keeps the spine index.
                int spineRefrencesPos = AppUtil.getSpineRefrecePos(mSpineReferences, mTocReferences.get(event.getChapterPosition()));
                mChapterPosition = spineRefrencesPos;
                mFolioPageViewPager.setCurrentItem(spineRefrencesPos);
                mDrawerLayout.closeDrawers();
            } else if (type.equals("highlight_selected")) {
                Highlight highlight = event.getHighlight();
                int position = highlight.getChapter();
                mFolioPageViewPager.setCurrentItem(position);
                BUS.post(highlight);
                mDrawerLayout.closeDrawers();
            }
        }
    }

    /**
     * Parses SMIL on a worker thread; the segment lists and availability flag are written there,
     * and mIsSmilParsed is set later on the UI thread.
     */
    private void parseSmil() {
        mIsSmilParsed = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SmilFile smilFile = AppUtil.createSmilJson(FolioActivity.this, mEpubBookId);
                if (smilFile != null) {
                    mAudioElementArrayList = smilFile.getAudioSegments();
                    mTextElementList = smilFile.getTextSegments();
                    mIsSmilAvailable = true;
                    // Text segments are published on Otto before mIsSmilParsed becomes true.
                    BUS.post(mTextElementList);
                } else {
                    mIsSmilAvailable = false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIsSmilParsed = true;
                    }
                });
            }
        }).start();
    }

    private Toolbar mToolbar;
    public boolean mIsActionBarVisible;
    private boolean mIsSmilAvailable;
    private String mEpubFilePath;
    private EpubSourceType mEpubSourceType;
    private int mEpubRawId;
    /**
     * Extracted EPUB path, passed to the drawer fragment.
     */
    private String mBookeFilePath;
    private DirectionalViewpager mFolioPageViewPager;
    /**
     * Last scroll value reported by a page; saveBookState stores it.
     */
    private int mWebViewScrollPosition;
    private String mEpubBookId;
    private ArrayList<TOCReference> mTocReferences;
    private List<SpineReference> mSpineReferences;
    private Config.Direction direction;
    private Book mBook;
    private ConfigBottomSheetDialogFragment mConfigBottomSheetDialogFragment;
    private AudioViewBottomSheetDailogFragment mAudioBottomSheetDialogFragment;
    private FolioPageFragmentAdapter mFolioPageFragmentAdapter;
    /**
     * Spine index of the current chapter, not a TOC index.
     */
    private int mChapterPosition;
    private List<AudioElement> mAudioElementArrayList;
    private boolean mIsNightMode;

    private DrawerLayout mDrawerLayout;
    private RelativeLayout bottom_toolbar;
    LinearLayout ll_drawer;
    private Fragment mDrawerFragment;

    public AudioElement getElement(int position) {
        // Returns null before parsing finishes or when the book has no SMIL; a position out of
        // range throws.
        return (mAudioElementArrayList != null ? mAudioElementArrayList.get(position) : null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DayNightMode event) {
        if (event != null) {
            Log.e("DayNightMode","\nmsg--->"+ event.getMsg()+
                    "\nmIsNightMode--->"+event.isOpmode());
            // Keeps the local flag equal to the mode posted by any sender, including this
            // activity's own toggle.
            mIsNightMode = event.isOpmode();
        }
    }

    String bookStatus;

    //----chapter进入章节页数-----//
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ChapterEvent event) {
        if (event != null) {
            List<String> StringChapters = new ArrayList<String>();
            List<Integer> intReadWordNums = new ArrayList<Integer>();
            int AllNum = 0;//每篇文章已阅读字符相加完之后的一组字数数据
            chapter = event.getChapter();
            totalPages = event.getTotalPages();
            CurrentPage = event.getCurrentPage();
            StrChapter = event.getStrBuilderChapter();
            readWordNum = event.getReadWordNum();

            // The maps keep one entry per chapter, so the total below counts each chapter's latest
            // value once.
            ChapterMap.put(chapter, StrChapter);
            ReadWordNumMap.put(chapter, readWordNum);
            //获取map中所有章节已阅读字数
            if (ReadWordNumMap.size() > 0) {
                Set<Integer> set = ReadWordNumMap.keySet();
                for (Integer i : set) {
                    intReadWordNums.add(ReadWordNumMap.get(i));
                }
            }
            if (ChapterMap.size() > 0) {
                Set<Integer> set = ChapterMap.keySet();
                for (Integer i : set) {
                    StringChapters.add(ChapterMap.get(i));
                }
            }
            //累计每篇文章阅读过的字数
            if (intReadWordNums.size() > 0) {
                for (int i = 0; i < intReadWordNums.size(); i++) {
                    AllNum = AllNum + intReadWordNums.get(i);
                }
            }
            SPUtils_folio.put(FolioActivity.this, "percentTv", "" + AllNum);
            // The list's toString gives "[a b, c]", stripping the brackets gives "a b, c", and
            // removing spaces below stores "ab,c".
            String s = StringUtils.strip(StringChapters.toString(), "[]").trim();
            SPUtils_folio.put(FolioActivity.this, "chapters", StringUtils.strip(s.replaceAll(" ", ""), " ").trim());
            // Requires the spine list to be loaded when the event arrives.
            SPUtils_folio.put(FolioActivity.this, "mSpineReferences", "" + mSpineReferences.size());
            Log.e("ChapterEvent", "共（" + mSpineReferences.size()
                    + ")章" + "\n第（" + event.getChapter() + "）章" +
                    "\n第（" + event.getChapter() + "）章,总页数--->" + event.getTotalPages()
                    + "\n第（" + event.getChapter() + "）章,总字数--->" + event.getTotalWordNum() +
                    "\n第（" + event.getChapter() + "）章,AllNum已阅读"+AllNum+"字"+ "\n去掉空格" + (s.replaceAll(" ", "")));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops audio and unregisters the sheet from its bus before the reference is dropped.
        if (mAudioBottomSheetDialogFragment != null) {
            mAudioBottomSheetDialogFragment.unRegisterBus();
            mAudioBottomSheetDialogFragment.stopAudioIfPlaying();
            mAudioBottomSheetDialogFragment = null;
        }
        SPUtils_folio.put(FolioActivity.this, "end_read_time", ""+TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));

        // Reports type "2" with the latest chapter, page count and page from ChapterEvent.
        EventBus.getDefault().post(new CompleteTagEvent("detail", "2", chapter, totalPages, CurrentPage));

        saveBookState();

        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
        // Night mode is reset in Config, so the next launch starts in day mode.
        Config.getConfig().setNightMode(false);
    }

    @Override
    public void setLastWebViewPosition(int position) {
        // Called by page fragments; only saveBookState reads this value.
        mWebViewScrollPosition = position;
    }

    public String getEpubFileName() {
        return mEpubBookId;
    }

    public boolean isSmilAvailable() {
        return mIsSmilAvailable;
    }

    public int getmChapterPosition() {
        return mChapterPosition;
    }

    public boolean isbookOpened() {
        return mIsbookOpened;
    }

    public void setIsbookOpened(boolean mIsbookOpened) {
        this.mIsbookOpened = mIsbookOpened;
    }


    /**
     * Moves to the next chapter with animation; on the last chapter it asks whether to quit,
     * showing no second dialog while one is open.
     */
    public void loadNextPage() {
        Log.e("loadNextPage", "\ngetCurrentItem--->" + mFolioPageViewPager.getCurrentItem() + "\ngetCount--->" + mFolioPageFragmentAdapter.getCount()
                + "\ngetCurrentItem+1--->" + (mFolioPageViewPager.getCurrentItem() + 1) + "\nmChapterPosition-->" + mChapterPosition +"\n来自---->"+ SPUtils_folio.getString(this,"from",""));
        if (mFolioPageViewPager.getCurrentItem() + 1 < mFolioPageFragmentAdapter.getCount()) {
            mFolioPageViewPager.setCurrentItem(mFolioPageViewPager.getCurrentItem() + 1, true);
        } else {
            if (alertDialog == null || !alertDialog.isShowing()) {
                showDialog();
            }
        }
    }

    AlertDialog alertDialog;

    private void showDialog() {
        // "Yes" either opens the book detail action with task reward extras when the "from"
        // preference is "task", without finishing this screen, or posts CompleteTagEvent type "9"
        // and finishes. "No" only closes the dialog.
        alertDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出阅读").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //如果来自任务 跳转至任务详情 传递：阅读任务增加积分 tasks_read_score=30   tasks_type=1(完成阅读任务)
                if (SPUtils_folio.getString(FolioActivity.this, "from", "").equals("task")) {
                    Intent intent = new Intent();
                    intent.setAction("startBookDetailActivity");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.putExtra("bid", SPUtils_folio.getString(FolioActivity.this, "bookId", ""));
                    intent.putExtra("tasks_read_score", "30");
                    intent.putExtra("tasks_type", "1");
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new CompleteTagEvent("detail", "9", chapter, totalPages, CurrentPage));
                    finish();
                }
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Moves back one chapter with animation; at chapter 0 nothing happens.
     */
    public void loadPrevPage() {
        Log.e("loadPrevPage", "\ngetCurrentItem--->" + mFolioPageViewPager.getCurrentItem() + "\ngetCount--->" + mFolioPageFragmentAdapter.getCount()
                +"\ngetCurrentItem+1--->" + (mFolioPageViewPager.getCurrentItem() + 1)+ "\nmChapterPosition-->" + mChapterPosition +"\n来自---->"+ SPUtils_folio.getString(this,"from",""));
        if (mFolioPageViewPager.getCurrentItem() > 0) {
            mFolioPageViewPager.setCurrentItem(mFolioPageViewPager.getCurrentItem() - 1, true, true);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 102:
                // An empty result array, as when the request is interrupted, counts as a denial
                // and closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupBook();

                } else {
                    Toast.makeText(FolioActivity.this, "Cannot open epub it needs storage access !", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
