/*
 * Shows one chapter of the book in a WebView. The HTML comes from the hosting activity, which must
 * implement HorizontalPageFragment.FolioPageFragmentCallback; a style block and highlight spans
 * are inserted, and the page is loaded against the chapter file's own path. Subclasses decide the
 * tap zones and where the scroll position is kept. Scroll, page-finished and tap events go through
 * updateProgress and onTap, which count screens and post ChapterEvent only while this page is
 * visible. Highlights come from the selection menu and are either saved at once or kept pending
 * until the note editor's CircleReturnTagEvent arrives; after that a ReloadData on the activity's
 * bus reloads every page.
 */
package com.gallelio.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallelio.Config;
import com.gallelio.activity.FolioActivity;
import com.gallelio.add_api.BookmarkShowActivity;
import com.gallelio.add_api.ChapterEvent;
import com.gallelio.add_api.CirclePublishActivity_prototype;
import com.gallelio.add_api.CirclePublishActivity_record;
import com.gallelio.add_api.CircleReturnTagEvent;
import com.gallelio.model.Highlight;
import com.gallelio.model.ReloadData;
import com.gallelio.sqlite.DbAdapter;
import com.gallelio.sqlite.HighLightTable;
import com.gallelio.util.AppUtil;
import com.gallelio.util.FileUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import java.util.Calendar;
import java.util.List;

/**
 * One spine item of the book shown in a WebView, with the book's highlights marked. A tap in the
 * middle shows/hides the reader bars, a tap near the start/end edge turns a screen back/forward (a
 * chapter at its top/bottom). Selected text can be highlighted, noted (note editor) or recorded
 * (excerpt recorder); a tap on a highlight opens its note. While it is the current page it reports
 * its reading progress (ChapterEvent: screens read and characters read of the chapter).
 */
public abstract class PageFragment extends Fragment {
    /**
     * Argument keys written by arguments() for the subclasses' newInstance and read back in
     * onCreate.
     */
    static final String ARG_POSITION = "position";
    static final String ARG_BOOK_NAME = "book_name";
    static final String ARG_EPUB_BOOK_ID = "epub_book_id";
    static final String ARG_JWT = "jwt";

    /**
     * Menu item ids added to the selection menu; onActionItemClicked uses them to tell these items
     * apart from the WebView's own.
     */
    private static final int MENU_HIGHLIGHT = 1001;
    private static final int MENU_NOTE = 1002;
    private static final int MENU_RECORD = 1003;
    /**
     * CSS colours: the background of highlight spans, and the page background in eye-protection
     * mode.
     */
    private static final String HIGHLIGHT_COLOR = "#FFF59D";
    private static final String EYESHIELD_COLOR = "#E3EDCD";

    /**
     * Spine index of the chapter, used for the highlight query, for the callback lookups and, plus
     * one, as the reported chapter number.
     */
    protected int mPosition;
    private String mBookName;
    private String mEpubBookId;
    private String mJwt;

    protected WebView mWebView;
    /**
     * Main-thread handler: JavaScript bridge calls are moved onto it before they touch views or
     * start activities, and its queue is emptied when the view is destroyed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Highlights of this chapter as last loaded; decorate marks them and the bridge looks tapped
     * ids up here.
     */
    private List<Highlight> mHighlights;
    /**
     * Count of non-whitespace characters in the chapter, from countWords.
     */
    private int mTotalWords;
    /**
     * Screen counts, 1-based: the chapter's total screens, the screen at the current scroll, and
     * the furthest screen reached, which is kept no larger than the total.
     */
    private int mTotalPages = 1;
    private int mCurrentPage = 1;
    private int mMaxReadPage = 1;
    /**
     * Id and text of a selection sent to the note editor, kept until the editor's reply arrives;
     * null when nothing is pending.
     */
    private String mPendingHighlightId;
    private String mPendingText;

    /**
     * Packs the four values under the ARG_ keys that onCreate reads back.
     */
    static Bundle arguments(int position, String bookName, String epubBookId, String jwt) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_BOOK_NAME, bookName);
        args.putString(ARG_EPUB_BOOK_ID, epubBookId);
        args.putString(ARG_JWT, jwt);
        return args;
    }

    /** Screen to start at when the page is (re)created. */
    protected abstract int restoreScroll();

    /** Remembers the screen position of the page. */
    protected abstract void storeScroll(int scrollY);

    /** Whether a tap at (x, y) of the page is in the "back" (-1), "forward" (1) or middle (0) zone. */
    protected abstract int tapZone(float x, float y, int width, int height);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments survive recreation, so these fields are refilled after a restore.
        mPosition = args.getInt(ARG_POSITION);
        mBookName = args.getString(ARG_BOOK_NAME);
        mEpubBookId = args.getString(ARG_EPUB_BOOK_ID);
        mJwt = args.getString(ARG_JWT);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // SelectionWebView reports scrolls to onScrolled and adds the highlight, note and record
        // items to the selection menu.
        mWebView = new SelectionWebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        // Exposes HighlightBridge to the page script as window.Folio; the onclick of each
        // highlight span calls it.
        mWebView.addJavascriptInterface(new HighlightBridge(), "Folio");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link tapped in the chapter goes to the activity, which turns the pager to
                // that href; returning true keeps the WebView from loading the link itself.
                callback().setPagerToPosition(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The stored position is captured now; the run 100 ms later scrolls to it and then
                // computes progress at the resulting scroll.
                final int scroll = restoreScroll();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be destroyed during the delay, which sets this field to
                        // null.
                        if (mWebView != null) {
                            // A zero position needs no scroll, but progress is still updated so
                            // that real screen counts get reported.
                            if (scroll > 0) {
                                mWebView.scrollTo(0, scroll);
                            }
                            updateProgress(mWebView.getScrollY());
                        }
                    }
                }, 100);
            }
        });
        final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                // Only confirmed single taps reach onTap, so double taps and the long presses used
                // for text selection are not taken as page turns.
                return false;
            }
        });
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector only watches: returning false passes every event on to the WebView,
                // so scrolling and selection keep working.
                detector.onTouchEvent(event);
                return false;
            }
        });
        return mWebView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The activity's bus delivers to the subclass's annotated handlers as well, for example
        // ReloadData reloading the chapter.
        FolioActivity.BUS.register(this);
        loadChapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        FolioActivity.BUS.unregister(this);
        // Pending bridge runnables are dropped before the WebView is destroyed and the field
        // cleared; code that runs later checks the field for null.
        mHandler.removeCallbacksAndMessages(null);
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the pager makes this page current, the activity gets its scroll position and a
        // ChapterEvent reports its progress; before the view exists nothing is sent, and
        // loadChapter reports later.
        if (isVisibleToUser && mWebView != null) {
            callback().setLastWebViewPosition(mWebView.getScrollY());
            postChapterEvent();
        }
    }

    /**
     * The hosting activity must implement the callback interface, or this cast throws.
     */
    private HorizontalPageFragment.FolioPageFragmentCallback callback() {
        return (HorizontalPageFragment.FolioPageFragmentCallback) getActivity();
    }

    /** Loads the chapter with the current highlights and reader colours. */
    protected void loadChapter() {
        // Reloads triggered by bus events can arrive when there is no view; nothing is done then.
        if (mWebView == null) {
            return;
        }
        if (DbAdapter.mDatabase == null) {
            new DbAdapter(getActivity());
        }
        // Highlights are re-read from the table on every load, so new or deleted ones show after a
        // ReloadData.
        mHighlights = HighLightTable.getChapterHighlights(mEpubBookId, mPosition);
        String html = callback().getChapterHtmlContent(mPosition);
        mTotalWords = countWords(html);
        // The base URL is the chapter file's own path, so relative images, styles and links
        // resolve next to it.
        mWebView.loadDataWithBaseURL("file://" + chapterPath(), decorate(html), "text/html", "UTF-8", null);
        // Posted with the screen counts from before this load; updated counts follow once the page
        // finishes loading.
        postChapterEvent();
    }

    private String chapterPath() {
        String folder = FileUtil.getFolioEpubFolderPath(mEpubBookId);
        String href = callback().getPageHref(mPosition);
        // Hrefs are relative to the folder that holds the OPF file, which is either the book
        // folder itself or a subfolder of it, such as folder/OEBPS/ch1.html.
        if (AppUtil.checkOPFInRootDirectory(folder, getActivity())) {
            return folder + "/" + href;
        }
        return folder + "/" + AppUtil.getPathOPF(folder, getActivity()) + "/" + href;
    }

    private String decorate(String html) {
        StringBuilder css = new StringBuilder("<style>");
        css.append(".folio-hl{background-color:").append(HIGHLIGHT_COLOR).append(";}");
        // Uses the shared reader settings at load time, so a settings change shows only after the
        // chapter is reloaded; the font size is a percent of the default, 100 leaving it
        // unchanged.
        css.append("body{padding:0 12px;line-height:1.6;word-wrap:break-word;font-family:")
                .append(Config.getConfig().getFont()).append(";font-size:").append(Config.getConfig().getFontSize())
                .append("%;}img{max-width:100%;}");
        // Eye-protection mode overrides the book's own page background with !important.
        if (Config.getConfig().isNightMode()) {
            css.append("html,body{background-color:").append(EYESHIELD_COLOR).append(" !important;}");
        }
        css.append("</style>");
        String out = html;
        for (Highlight highlight : mHighlights) {
            String text = highlight.getContent();
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            // Stored text is searched in HTML-encoded form, because characters such as & appear as
            // entities in the page source.
            String encoded = TextUtils.htmlEncode(text);
            // The search starts at the body tag, so text in the head, such as the title, is not
            // marked; with no body tag it starts at 0.
            int body = Math.max(0, indexOfIgnoreCase(out, "<body"));
            // Only the first occurrence after the body tag is wrapped; text that does not appear
            // as one unbroken run, for example because it crosses a tag, is left unmarked.
            int at = out.indexOf(encoded, body);
            if (at < 0) {
                continue;
            }
            // Ids made by onSelectionAction are millisecond numbers, so they can sit inside the
            // quotes as they are.
            String span = "<span class=\"folio-hl\" onclick=\"Folio.onHighlightClick('"
                    + highlight.getHighlightId() + "')\">" + encoded + "</span>";
            // Spliced into the working copy, which the next highlight's search then runs on.
            out = out.substring(0, at) + span + out.substring(at + encoded.length());
        }
        // The style block goes just before </head>, or at the very start when the chapter has no
        // head.
        int head = indexOfIgnoreCase(out, "</head>");
        if (head >= 0) {
            return out.substring(0, head) + css + out.substring(head);
        }
        return css + out;
    }

    private static int indexOfIgnoreCase(String s, String what) {
        // Only the text is lower-cased; the needles passed in are already lower case.
        return s.toLowerCase().indexOf(what);
    }

    /** Characters of the chapter's text, whitespace not counted. */
    private static int countWords(String html) {
        // Head, script and style blocks are removed with their content (ignoring case and across
        // lines), then all tags; each entity counts as one character and whitespace is dropped, so
        // <p>A &amp; B</p> counts 3.
        String text = html.replaceAll("(?is)<head.*?</head>|<script.*?</script>|<style.*?</style>", "")
                .replaceAll("<[^>]*>", "")
                .replaceAll("&[#a-zA-Z0-9]+;", "x")
                .replaceAll("\\s", "");
        return text.length();
    }

    private void updateProgress(int scrollY) {
        if (mWebView == null) {
            return;
        }
        // At least 1, so the divisions below never divide by zero before layout.
        int height = Math.max(1, mWebView.getHeight());
        float density = getActivity().getResources().getDisplayMetrics().density;
        // getContentHeight is in CSS pixels, so it is scaled by density to compare with the view
        // height in screen pixels.
        int contentHeight = (int) (mWebView.getContentHeight() * density);
        // Screens are rounded up: 2500 px of content in a 1000 px view makes 3 screens.
        int pages = Math.max(1, (contentHeight + height - 1) / height);
        // A screen counts as reached once any pixel of it is in view: with a 1000 px view, scroll
        // 0 gives screen 1, scroll 1 to 1000 gives 2, and scroll 1001 gives 3, clamped to
        // 1..pages.
        int page = Math.max(1, Math.min(pages, (scrollY + height + height - 1) / height));
        // Posts only on a change, so scrolling within a screen sends nothing.
        if (pages != mTotalPages || page != mCurrentPage) {
            mTotalPages = pages;
            mCurrentPage = page;
            // The furthest screen only grows, except when a relayout lowers the total, which then
            // caps it.
            mMaxReadPage = Math.min(Math.max(mMaxReadPage, page), pages);
            postChapterEvent();
        }
        // Only the visible page reports its scroll, because the pager also keeps neighbouring
        // pages, which have scrolls of their own.
        if (getUserVisibleHint()) {
            callback().setLastWebViewPosition(scrollY);
        }
    }

    private void postChapterEvent() {
        // Only the visible page reports, and nothing is sent once the fragment is detached from
        // its activity.
        if (!getUserVisibleHint() || getActivity() == null) {
            return;
        }
        // Characters read are proportional to screens reached: 1200 characters with 2 of 3 screens
        // reached gives 800; the min keeps the result no larger than the total.
        int readWords = mTotalWords * Math.min(mMaxReadPage, mTotalPages) / mTotalPages;
        // The chapter number is 1-based and is sent both as a number and as text.
        EventBus.getDefault().post(new ChapterEvent("chapter", mPosition + 1, String.valueOf(mPosition + 1),
                mTotalPages, mCurrentPage, mTotalWords, readWords));
    }

    private void onTap(float x, float y) {
        if (mWebView == null) {
            return;
        }
        // Turning past the chapter's ends calls FolioActivity directly, so the host must be that
        // activity.
        FolioActivity activity = (FolioActivity) getActivity();
        // The page fills the pager, whose size also holds where a WebView reports none.
        View page = (View) mWebView.getParent();
        int zone = tapZone(x, y, page.getWidth(), page.getHeight());
        // A turn scrolls 90% of the page height, leaving the last tenth of the old screen visible.
        int screen = page.getHeight() * 9 / 10;
        if (zone > 0) {
            // At the chapter's bottom the activity loads the next chapter instead.
            if (mWebView.canScrollVertically(1)) {
                mWebView.scrollBy(0, screen);
            } else {
                activity.loadNextPage();
            }
        } else if (zone < 0) {
            if (mWebView.canScrollVertically(-1)) {
                // A backward scroll is capped at the current offset, so it never passes the top.
                mWebView.scrollBy(0, -Math.min(screen, mWebView.getScrollY()));
            } else {
                activity.loadPrevPage();
            }
        } else {
            callback().hideOrshowToolBar();
        }
    }

    private void onScrolled(int scrollY, int oldScrollY) {
        if (getActivity() == null) {
            return;
        }
        // Any real scroll hides the bars; the position is stored and progress updated on every
        // call.
        if (scrollY != oldScrollY) {
            callback().hideToolBarIfVisible();
        }
        storeScroll(scrollY);
        updateProgress(scrollY);
    }

    /** Scrolls to a highlight of this chapter picked in the notes list. */
    protected void showHighlight(Highlight highlight) {
        // Only the page showing that chapter searches; findAllAsync finds and marks every match of
        // the text on the page.
        if (mWebView != null && highlight.getChapter() == mPosition && !TextUtils.isEmpty(highlight.getContent())) {
            mWebView.findAllAsync(highlight.getContent());
        }
    }

    private Highlight findHighlight(String highlightId, List<Highlight> highlights) {
        for (Highlight highlight : highlights) {
            // Null ids never match; with duplicate ids the first one is returned.
            if (highlight.getHighlightId() != null && highlight.getHighlightId().equals(highlightId)) {
                return highlight;
            }
        }
        return null;
    }

    /**
     * The note editor has closed. A new note on text selected here becomes a highlight with that
     * note; for an existing highlight of the book the note is set, or the highlight deleted (by the
     * current page only, so it happens once). Edits of an existing note the editor stores itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CircleReturnTagEvent event) {
        String highlightId = event.getHighlightId();
        // Replies without the "has" marker or without an id carry nothing to store.
        if (!"has".equals(event.getMessage()) || highlightId == null) {
            return;
        }
        // The page that opened the editor for new text handles the reply even when it is no longer
        // visible; otherwise only the visible page acts, so a reply that reaches all pages is
        // applied once.
        boolean pending = highlightId.equals(mPendingHighlightId);
        if (!pending && !getUserVisibleHint()) {
            return;
        }
        // Looked up over the whole book, not just this chapter, because the note may belong to a
        // highlight in any chapter.
        Highlight existing = findHighlight(highlightId, HighLightTable.getAllHighlights(mEpubBookId));
        // Exit tag 1 stores the note and 3 deletes the highlight; any other tag changes nothing
        // but still clears the pending selection and reloads.
        if (event.getExit_tag() == 1) {
            if (existing != null) {
                existing.setNote(event.getHighlightNote());
                HighLightTable.updateHighlight(existing);
            } else if (pending) {
                saveHighlight(highlightId, mPendingText, event.getHighlightNote());
            }
        } else if (event.getExit_tag() == 3 && existing != null) {
            HighLightTable.deleteHighlight(highlightId);
        }
        if (pending) {
            mPendingHighlightId = null;
            mPendingText = null;
        }
        // Every page on the activity bus reloads, so marks appear or disappear in all open
        // chapters.
        FolioActivity.BUS.post(new ReloadData());
    }

    private void saveHighlight(String highlightId, String text, String note) {
        Highlight highlight = new Highlight();
        highlight.setBookId(mEpubBookId);
        highlight.setContent(text);
        // The date recorded is the creation time.
        highlight.setDate(Calendar.getInstance().getTime());
        highlight.setHighlightId(highlightId);
        highlight.setNote(note);
        ((FolioActivity) getActivity()).setChapter(highlight);
        HighLightTable.insertHighlight(highlight);
    }

    private void onSelectionAction(final int action, final ActionMode mode) {
        // The selection is read through script, whose result arrives later as a JSON literal; the
        // action mode is closed once it does.
        mWebView.evaluateJavascript("(function(){return window.getSelection().toString();})()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                mode.finish();
                String text = jsString(value).trim();
                if (TextUtils.isEmpty(text) || getActivity() == null) {
                    return;
                }
                // The id is the current time in milliseconds, which keeps the quoted id in the
                // span numeric.
                String highlightId = "" + Calendar.getInstance().getTimeInMillis();
                if (action == MENU_HIGHLIGHT) {
                    saveHighlight(highlightId, text, null);
                    // A plain highlight is stored at once, and all pages reload to show it.
                    FolioActivity.BUS.post(new ReloadData());
                } else if (action == MENU_NOTE) {
                    // For a note the text is only remembered; it becomes a highlight when the
                    // editor's reply with this id reaches onMessage.
                    mPendingHighlightId = highlightId;
                    mPendingText = text;
                    CirclePublishActivity_prototype.startAction(getActivity(), mBookName, text, mEpubBookId, mJwt,
                            "text", null, highlightId);
                } else if (action == MENU_RECORD) {
                    // Recording stores no highlight here.
                    CirclePublishActivity_record.startAction(getActivity(), mBookName, text, mEpubBookId, mJwt, "text");
                }
            }
        });
    }

    private static String jsString(String value) {
        try {
            // Script results are JSON literals with quotes and escapes, such as "line\nnext";
            // parsing the result as the only element of an array gives the plain text, and a parse
            // failure gives the empty string, which the caller ignores.
            return new JSONArray("[" + value + "]").optString(0, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** Called from the page's script when a highlight is tapped: shows its note. */
    private class HighlightBridge {
        @JavascriptInterface
        public void onHighlightClick(final String highlightId) {
            // Bridge methods are called on a WebView background thread, so the work is posted to
            // the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Looks only in this chapter's highlights as last loaded; a detached fragment
                    // does nothing.
                    Highlight highlight = getActivity() == null ? null : findHighlight(highlightId, mHighlights);
                    if (highlight == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), BookmarkShowActivity.class);
                    intent.putExtra("intent_selectedTv", highlight.getContent());
                    intent.putExtra("intent_bookName", mBookName);
                    intent.putExtra("intent_note", highlight.getNote());
                    intent.putExtra("intent_bid", mEpubBookId);
                    intent.putExtra("intent_hightId", highlight.getHighlightId());
                    intent.putExtra("intent_jwt", mJwt);
                    intent.putExtra("intent_isCreated", "text");
                    startActivity(intent);
                }
            });
        }
    }

    /** A WebView whose text-selection menu also offers highlight, note and record. */
    private class SelectionWebView extends WebView {
        SelectionWebView(Context context) {
            super(context);
        }

        @Override
        public ActionMode startActionMode(ActionMode.Callback callback) {
            // Wraps the system's callback so that its own items stay and the three extra items are
            // added.
            return super.startActionMode(new SelectionCallback(callback));
        }

        @Override
        public ActionMode startActionMode(ActionMode.Callback callback, int type) {
            // Typed action modes, such as the floating toolbar, need a Callback2 to place the
            // toolbar, hence the extra wrapper.
            return super.startActionMode(new FloatingSelectionCallback(new SelectionCallback(callback)), type);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // Only the vertical offsets are passed on; they feed storeScroll and progress.
            onScrolled(t, oldt);
        }
    }

    private class SelectionCallback implements ActionMode.Callback {
        final ActionMode.Callback mDelegate;

        SelectionCallback(ActionMode.Callback delegate) {
            mDelegate = delegate;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The WebView's own menu is built first and the three items are appended after it; the
            // delegate's result decides whether the mode starts.
            boolean create = mDelegate.onCreateActionMode(mode, menu);
            menu.add(Menu.NONE, MENU_HIGHLIGHT, 0, "高亮");
            menu.add(Menu.NONE, MENU_NOTE, 1, "笔记");
            menu.add(Menu.NONE, MENU_RECORD, 2, "录音");
            return create;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return mDelegate.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            // The three added items are handled here and consume the click; any other item goes to
            // the WebView's own handler.
            if (id == MENU_HIGHLIGHT || id == MENU_NOTE || id == MENU_RECORD) {
                onSelectionAction(id, mode);
                return true;
            }
            return mDelegate.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mDelegate.onDestroyActionMode(mode);
        }
    }

    /** The floating selection toolbar (API 23+) also asks where the selection is. */
    private static class FloatingSelectionCallback extends ActionMode.Callback2 {
        private final SelectionCallback mCallback;

        FloatingSelectionCallback(SelectionCallback callback) {
            mCallback = callback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return mCallback.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return mCallback.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return mCallback.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mCallback.onDestroyActionMode(mode);
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, android.graphics.Rect outRect) {
            // Places the floating toolbar over the selection when the WebView's callback can
            // report it; otherwise the default rectangle, the whole view, is used.
            if (mCallback.mDelegate instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) mCallback.mDelegate).onGetContentRect(mode, view, outRect);
            } else {
                super.onGetContentRect(mode, view, outRect);
            }
        }
    }
}
