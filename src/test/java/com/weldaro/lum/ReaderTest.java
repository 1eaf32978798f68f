/*
 * Opens books in the reader and checks paging by taps, the contents drawer, eye protection, font
 * and paging settings, a broken file, and the reading report sent on close. A book is reached
 * either through the shelf and the detail page (openBook) or by writing an epub to external
 * storage and starting the reader with the detail page's extras (openFile). The helpers find the
 * page now shown by matching the pager's WebView children against the current page's href, then
 * read the html that page was loaded with or tap it at a share of its size. The fixed screen size
 * and native graphics give the pager real dimensions, which these taps need.
 */
package com.weldaro.lum;

import static com.weldaro.lum.AppDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.gallelio.activity.FolioActivity;
import com.gallelio.add_api.SPUtils_folio;
import com.gallelio.view.DirectionalViewpager;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.student.StudentMainActivity;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderTest extends AppTest {

    /** Student 1001 opens a book from the shelf's detail page (guide already seen); the reader once it shows the book. */
    static FolioActivity openBook(AppDriver app, String title, String author) throws Exception {
        // Setting is_first_start to true in the config store keeps the first-start guide out of
        // the way of the shelf taps.
        new SharedPreferencesUtil(app.app(), "config").putBoolean("is_first_start", true);
        app.signedIn("1", "1001");
        app.launch();
        app.until(StudentMainActivity.class);
        app.run(300);
        tapText(app, "书架");
        // The shelf is opened by its tab text, then the test waits until the title is listed
        // before tapping it.
        assertTrue(app.until(() -> app.texts().contains(title)));
        tapText(app, title);
        app.until(BookDetailActivity.class);
        assertTrue(app.until(() -> app.texts().contains("作者：" + author)));
        app.click(R.id.btn_startread);
        return reading(app);
    }

    /** Waits until the reader shows its book. */
    static FolioActivity reading(AppDriver app) throws Exception {
        FolioActivity r = app.until(FolioActivity.class);
        // The reader counts as showing its book once the pager has at least one child page.
        assertTrue(app.until(() -> pager(r).getChildCount() > 0));
        app.run(300);
        return r;
    }

    static DirectionalViewpager pager(FolioActivity r) {
        return r.findViewById(R.id.folioPageViewPager);
    }

    static void tapText(AppDriver app, String text) throws Exception {
        // Text views are often not clickable themselves, so the found view is climbed up through
        // its parents to the first clickable one.
        View v = find(app.current().getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + app.texts(), v != null);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        app.run(300);
    }


    /** The page (WebView) the reader shows now. */
    static WebView shown(FolioActivity r) {
        // The current item's href picks the shown page out of the pager's children, since more
        // than one WebView can be a child.
        DirectionalViewpager vp = pager(r);
        String href = r.getPageHref(vp.getCurrentItem());
        for (int i = 0; ; i++) {
            View c = vp.getChildAt(i);
            if (c instanceof WebView && shadowOf((WebView) c).getLastLoadDataWithBaseURL().baseUrl.endsWith(href)) return (WebView) c;
        }
    }

    /** The html the shown page was given. */
    static String html(FolioActivity r) {
        // Returns the html string last passed to loadDataWithBaseURL for the shown page, which
        // holds the injected styles.
        return shadowOf(shown(r)).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the shown page at a share of its width and height. */
    static void tap(AppDriver app, FolioActivity r, float fx, float fy) throws Exception {
        WebView w = shown(r);
        View vp = (View) w.getParent();
        // Fractions of the pager's size give the point; on a pager 720 px wide, fx 0.9 gives x
        // 648, the right-hand side that turns a page forward.
        float x = vp.getWidth() * fx, y = vp.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 40 ms apart make a single tap; the run afterwards
        // lets a page turn or bar change settle.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        app.run(600);
    }

    /** Starts the reader on a book file as the detail page does once the file is downloaded. */
    static FolioActivity openFile(AppDriver app, String bid, byte[] epub) throws Exception {
        start(app, bid, epub);
        return reading(app);
    }

    /**
     * Writes the bytes to hyreader/<bid>.epub on external storage and starts the reader on that
     * path with the book's name, author, the stored jwt and horizontal paging; the file is
     * returned so a test can check it is removed.
     */
    private static File start(AppDriver app, String bid, byte[] epub) throws Exception {
        app.signedIn("1", "1001");
        File f = new File(Environment.getExternalStorageDirectory(), "hyreader/" + bid + ".epub");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), epub);
        app.open(new Intent(app.app(), FolioActivity.class).putExtra("com.hyreader.epub_asset_path", f.getPath())
                .putExtra("book_name", "森林里的小邮差").putExtra("book_author", "林一木")
                .putExtra("intent_jwt", SPUtils.getString(app.app(), "jwt", ""))
                .putExtra(FolioActivity.DIRECTION_PARAM, com.gallelio.Config.Direction.HORIZONTAL)
                .putExtra("epub_source_type", FolioActivity.EpubSourceType.SD_CARD));
        return f;
    }

    /**
     * Reads a seeded epub from the stub server's files.
     */
    static byte[] seedBook(String name) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/files/epub/" + name));
    }

    /**
     * The title shown in the reader's bar, which follows the current chapter.
     */
    static String title(FolioActivity r) {
        return ((TextView) r.findViewById(R.id.lbl_center)).getText().toString();
    }

    /**
     * Finds the row by its text and clicks it through its AdapterView at the row's own position,
     * as a real item tap does.
     */
    private static void pick(AppDriver app, View list, String text) throws Exception {
        View row = find(list, text);
        AdapterView<?> rows = (AdapterView<?>) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        app.run(500);
    }

    /**
     * Finds a view by its text in the latest dialog and fails the test naming that text when it is
     * absent.
     */
    static View dialogView(String text) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue(text, v != null);
        return v;
    }

    @Test
    public void readsFromTheDetailPageChapterByChapterWithBarsThatHide() throws Exception {
        AppDriver app = new AppDriver();
        FolioActivity r = openBook(app, "森林里的小邮差", "林一木");
        View idea = r.findViewById(R.id.idea_iv2edit);
        assertFalse(idea.isShown());
        assertTrue(html(r).contains("林一木"));
        // Item 0 carries the author, and a tap at the right edge moves to item 1, the first
        // chapter; a middle tap shows the bars and the idea button.
        tap(app, r, 0.9f, 0.5f);
        assertEquals(1, pager(r).getCurrentItem());
        assertTrue(html(r).contains("小松鼠阿果是森林里的邮差"));
        tap(app, r, 0.5f, 0.5f);
        assertTrue(idea.isShown() && r.findViewById(R.id.toolbar).isShown());
        assertEquals("第一章 送信的松鼠", title(r));
        app.screenshot("reader-chapter1");
        // After ten idle seconds the bars hide by themselves, so both the idea button and
        // mIsActionBarVisible must be off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(idea.isShown() || r.mIsActionBarVisible);
        tap(app, r, 0.1f, 0.5f);
        assertEquals(0, pager(r).getCurrentItem());
        tap(app, r, 0.5f, 0.5f);
        assertTrue(idea.isShown());
    }

    @Test
    public void brokenBookSaysOpenFailedAndCloses() throws Exception {
        AppDriver app = new AppDriver();
        // Only the first 900 bytes of the book are written, so the reader must fail to open it,
        // toast, finish and delete the file.
        File f = start(app, "1", Arrays.copyOf(seedBook("book1.epub"), 900));
        assertTrue(app.until(() -> app.current().isFinishing()));
        assertEquals("打开失败", ShadowToast.getTextOfLatestToast());
        assertFalse(f.exists());
    }

    @Test
    public void contentsShowTheBookAndJumpToTheChapterPicked() throws Exception {
        AppDriver app = new AppDriver();
        FolioActivity r = openFile(app, "1", seedBook("book1.epub"));
        app.click(R.id.btn_drawer1);
        app.run(500);
        View drawer = r.findViewById(R.id.ll_drawer);
        assertTrue(app.texts().containsAll(Arrays.asList("书名: 森林里的小邮差", "作者: 林一木", "目录", "笔记", "第一章 送信的松鼠", "第三章 长长的旅行")));
        app.screenshot("reader-contents");
        pick(app, drawer, "第二章 没有地址的信");
        // Picking the second chapter jumps to item 2, closes the drawer and retitles the bar.
        assertEquals(2, pager(r).getCurrentItem());
        assertFalse(drawer.isShown());
        assertEquals("第二章 没有地址的信", title(r));
        // the chapter shown, picked again, stays the place when the book is paged anew
        app.click(R.id.btn_drawer1);
        app.run(500);
        // Picking the shown chapter again and then switching to vertical paging must keep item 2,
        // since paging anew keeps the place.
        pick(app, drawer, "第二章 没有地址的信");
        app.click(R.id.btn_config1);
        app.run(300);
        dialogView("上下翻页").performClick();
        app.run(300);
        assertEquals(2, pager(r).getCurrentItem());
    }

    @Test
    public void eyeProtectionRecoloursThePages() throws Exception {
        AppDriver app = new AppDriver();
        FolioActivity r = openFile(app, "1", seedBook("book1.epub"));
        View eye = r.findViewById(R.id.eyeshield_btn);
        assertFalse(html(r).contains("#E3EDCD"));
        app.click(R.id.eyeshield_btn);
        app.run(300);
        // Eye protection turns on the config's night mode and recolours the page background; a
        // second click removes both.
        assertTrue(eye.isSelected() && com.gallelio.Config.getConfig().isNightMode());
        assertTrue(html(r).contains("background-color:#E3EDCD"));
        app.click(R.id.eyeshield_btn);
        app.run(300);
        assertFalse(eye.isSelected() || html(r).contains("#E3EDCD"));
    }

    @Test
    public void settingsRepageVerticallyAndSetFontAndSize() throws Exception {
        AppDriver app = new AppDriver();
        FolioActivity r = openFile(app, "1", seedBook("book1.epub"));
        tap(app, r, 0.9f, 0.5f);
        app.click(R.id.btn_config1);
        app.run(300);
        dialogView("黑体").performClick();
        dialogView("大").performClick();
        assertTrue(dialogView("大").isSelected() && !dialogView("中").isSelected());
        app.run(300);
        // Choosing 黑体 and 大 sets sans-serif at 125%, and only one size is selected at a time.
        assertTrue(html(r).contains("font-family:sans-serif;font-size:125%"));
        dialogView("上下翻页").performClick();
        app.run(300);
        // Vertical paging keeps item 1 and the font size; a tap near the bottom then turns to item
        // 2.
        assertEquals(1, pager(r).getCurrentItem());
        assertTrue(html(r).contains("font-size:125%"));
        tap(app, r, 0.5f, 0.9f);
        assertEquals(2, pager(r).getCurrentItem());
        assertEquals("第二章 没有地址的信", title(r));
        app.click(R.id.btn_config1);
        app.run(300);
        dialogView("左右翻页").performClick();
        app.run(300);
        // Back in horizontal paging a right-edge tap turns forward again, to item 3.
        tap(app, r, 0.9f, 0.5f);
        assertEquals(3, pager(r).getCurrentItem());
    }

    @Test
    public void closingReportsTheReadingAndTheNextOpenResumesThere() throws Exception {
        AppDriver app = new AppDriver();
        FolioActivity r = openBook(app, "森林里的小邮差", "林一木");
        tap(app, r, 0.9f, 0.5f);
        tap(app, r, 0.9f, 0.5f);
        // Two forward taps reach item 2 before closing, so the report lists chapters 1,2,3 for
        // user 1001 and book 1.
        r.onBackPressed();
        app.closeFinished();
        assertTrue(app.until(() -> app.server.find("history", "bid", "1") != null));
        JsonObject h = app.server.find("history", "bid", "1");
        assertEquals("1001", h.get("uid").getAsString());
        assertEquals("1,2,3", h.get("chapters").getAsString());
        assertTrue(app.until(() -> SPUtils_folio.getString(app.app(), "bookId", "").isEmpty())); // the upload's success clears the reader's store
        app.click(R.id.btn_startread);
        FolioActivity again = reading(app);
        assertEquals("1", SPUtils_folio.getString(again, "bookId", ""));
        // The book reopened from the detail page stores bookId 1 again and resumes at item 2 with
        // its chapter title.
        assertEquals(2, pager(again).getCurrentItem());
        assertEquals("第二章 没有地址的信", title(again));
        app.click(R.id.btn_close);
        assertTrue(again.isFinishing());
    }
}
