/*
 * Drives a book's detail screen end to end through AppDriver. Each test builds a fresh driver, and
 * with it a new server and a renewed event bus. It signs in through ShelfTest's helpers, acts on
 * views by id or shown text, and then checks both what the screens show and the server's lists
 * (collections, taskScores) directly. Several tests arm one failing answer with server.answerNext
 * before an action, then repeat the action to show that a retry works. The fixed 360x640dp xhdpi
 * config and native graphics give screenshots a stable size.
 */
package com.weldaro.lum;

import static com.weldaro.lum.AppDriver.toast;
import static com.weldaro.lum.ShelfTest.back;
import static com.weldaro.lum.ShelfTest.detail;
import static com.weldaro.lum.ShelfTest.tap;
import static com.weldaro.lum.ShelfTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallelio.activity.FolioActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.weldaro.lum.ui.activity.BannersDetailActivity;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.ReadHistoryActivity;
import com.weldaro.lum.ui.activity.TaskCompleteActivity;
import com.weldaro.lum.ui.activity.ViewpagerActivity;
import com.weldaro.lum.ui.activity.student.MyCollectionActivity;
import com.weldaro.lum.ui.activity.student.MyScoresActivity;
import com.weldaro.lum.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import stubserver.StubServer;

/** A book's detail: show, collect, download and open; the collection, reading history and scores. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookDetailTest extends AppTest {

    /**
     * Book 1's detail is checked for its genre, title, author and publisher lines, summary and
     * collect button, for one tiny star, and for a hidden question-manager section, which a
     * student does not see.
     */
    @Test
    public void detailShowsTheBookOnItsCoversColour() throws Exception {
        AppDriver app = new AppDriver();
        BookDetailActivity d = open(app, "森林里的小邮差", "1");
        assertTrue(texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("童话故事", "森林里的小邮差", "作者：林一木",
                "出版社：春风少儿出版社", "小松鼠阿果每天把信送到森林的每个角落，一封没有地址的信让它开始了一次长长的旅行。", "收藏")));
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.ll_tiny_star)).getChildCount());
        // Casting the background to ColorDrawable makes the check fail if the cover colour is
        // applied as any other drawable kind.
        assertEquals(Color.rgb(51, 102, 140), ((ColorDrawable) d.findViewById(R.id.ll_face).getBackground()).getColor());
        assertFalse(d.findViewById(R.id.ll_ques_mannager).isShown());
        app.screenshot("book-detail");
        // Book 5 is reached from the shelf again after going back; its start button is expected to
        // open a web page with that book's html url and not the reader.
        back(app);
        tap(app, ShelfTest.pager(app), "星空下的实验课");
        detail(app, "5");
        app.click(R.id.btn_startread);
        assertEquals("http://api.example/web/book5.html", app.until(BannersDetailActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void collectAndUncollectChangeTheServersList() throws Exception {
        AppDriver app = new AppDriver();
        BookDetailActivity d = open(app, "森林里的小邮差", "1");
        // Each tap toggles the state; after every toggle the server's collections list is checked
        // as well as the toast and the button text.
        app.click(R.id.collect);
        assertTrue(app.until(() -> "已添加收藏".equals(toast())));
        assertNotNull(collected(app, "1001", "1"));
        assertEquals("取消", ((TextView) d.findViewById(R.id.collect)).getText().toString());
        app.click(R.id.collect);
        assertTrue(app.until(() -> "已取消收藏".equals(toast())));
        assertNull(collected(app, "1001", "1"));
        app.click(R.id.collect);
        assertTrue(app.until(() -> collected(app, "1001", "1") != null));
        // removed meanwhile elsewhere: uncollecting a book that is not collected says so
        app.server.list("collections").remove(collected(app, "1001", "1"));
        // The client still believes the book is collected, so this tap asks the server to remove
        // it and gets the not-collected answer; the button then shows the collect text again.
        app.click(R.id.collect);
        assertTrue(app.until(() -> "未收藏该书".equals(toast())));
        assertEquals("收藏", ((TextView) d.findViewById(R.id.collect)).getText().toString());
        // The next /collection request fails with 500 and no message, so the generic
        // network-failure toast must appear and the detail must stay the current screen.
        app.server.answerNext.put("/collection", StubServer.fail(500, null));
        app.click(R.id.collect);
        assertTrue(app.until(() -> "网络请求失败".equals(toast())));
        assertEquals(d, app.current());
    }

    @Test
    public void downloadOpensTheGuideFirstThenTheReader() throws Exception {
        AppDriver app = new AppDriver();
        open(app, "森林里的小邮差", "1");
        // On a first start the guide pager comes before the reader, and the download must have
        // landed byte for byte as hyreader/1.epub under external storage.
        app.click(R.id.btn_startread);
        ViewpagerActivity guide = app.until(ViewpagerActivity.class);
        File epub = new File(Environment.getExternalStorageDirectory(), "hyreader/1.epub");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/epub/book1.epub")), Files.readAllBytes(epub.toPath()));
        View pager = ((ViewGroup) guide.findViewById(R.id.view_pager_content)).getChildAt(0);
        // Seven taps walk to the guide's last page; the drag that follows must not close the
        // guide, as the isFinishing check confirms.
        for (int i = 0; i < 7; i++) touch(app, pager);
        long t = SystemClock.uptimeMillis(); // a swipe back from the last page is no tap on it
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 100, 0));
        app.run(300);
        assertFalse(guide.isFinishing());
        // Taps go on only until the guide finishes, at most eight, so the loop does not depend on
        // how many pages remain.
        for (int i = 0; i < 8 && !guide.isFinishing(); i++) touch(app, pager);
        FolioActivity reader = ReaderTest.reading(app);
        assertEquals(epub.getPath(), reader.getIntent().getStringExtra("com.hyreader.epub_asset_path"));
        // After going back, a second start opens the reader directly, and the detail sits right
        // beneath it: the guide does not show again.
        back(app);
        app.click(R.id.btn_startread);
        app.until(FolioActivity.class);
        assertTrue(app.screens.get(app.screens.size() - 2).get() instanceof BookDetailActivity);
    }

    @Test
    public void failedDownloadSaysSoAndMayBeTriedAgain() throws Exception {
        AppDriver app = new AppDriver();
        // Pointing book 2's epub at a path the server has no file for makes the download fail.
        app.server.find("books", "bid", "2").addProperty("epub", "/epub/missing.epub");
        new SharedPreferencesUtil(app.app(), "config").putBoolean("is_first_start", true);
        BookDetailActivity d = open(app, "月亮上的兔子灯", "2");
        app.click(R.id.btn_startread);
        // The wait needs both the failure toast and an enabled start button, because the retry
        // below taps that button.
        assertTrue(app.until(() -> "下载失败".equals(toast()) && d.findViewById(R.id.btn_startread).isEnabled()));
        // No file is left under hyreader for the book whose download failed.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "hyreader/2.epub").exists());
        // Serving book 2's real epub at the same missing path lets the unchanged request succeed
        // on the retry.
        app.server.files.put("epub/missing.epub", Files.readAllBytes(Paths.get("stubs/server/files/epub/book2.epub")));
        app.click(R.id.btn_startread);
        app.until(FolioActivity.class);
    }

    /**
     * QuizTest.taskBook opens the book as a task. Reading to its end raises an exit question: its
     * negative button keeps the reader open, and its positive button leads to the result screen
     * with 30 reading points, which the server also stores in taskScores for student 1001 and book
     * 1.
     */
    @Test
    public void aTaskBookReadToItsEndAsksThenOpensTheReadingResult() throws Exception {
        AppDriver app = QuizTest.taskBook("森林里的小邮差");
        app.click(R.id.btn_startread);
        View guide = ((ViewGroup) app.until(ViewpagerActivity.class).findViewById(R.id.view_pager_content)).getChildAt(0);
        for (int i = 0; i < 8; i++) touch(app, guide);
        FolioActivity r = ReaderTest.reading(app);
        // Each tap at 90% of the width and half the height pages forward; at most six are tried,
        // stopping as soon as a dialog appears.
        for (int i = 0; i < 6 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) ReaderTest.tap(app, r, 0.9f, 0.5f);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出阅读", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.run(300);
        assertEquals(r, app.current());
        ReaderTest.tap(app, r, 0.9f, 0.5f);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TaskCompleteActivity done = app.until(TaskCompleteActivity.class);
        // The score text is awaited, not read at once, since it may be set after the result screen
        // shows.
        assertTrue(app.until(() -> ((TextView) done.findViewById(R.id.current_score)).getText().toString().equals("30")));
        assertEquals("恭喜你完成阅读", ((TextView) done.findViewById(R.id.complete_task_kind)).getText().toString());
        app.screenshot("task-reading-done");
        JsonObject score = app.server.filter("taskScores", "sid", "1001").stream().filter(o -> o.get("bid").getAsString().equals("1")).findFirst().get();
        assertEquals("30", score.get("read").getAsString());
    }

    /**
     * Sixteen collected copies of book 1 are added for teacher 2001, who already has book 2
     * collected, making 17 entries over two pages.
     */
    @Test
    public void myCollectionOpensAndRemovesABook() throws Exception {
        AppDriver app = new AppDriver();
        for (int i = 0; i < 16; i++) app.server.list("collections").add(JsonParser.parseString("{uid:'2001',bid:'1'}")); // two pages
        app.signedIn("2", "2001");
        app.launch();
        assertTrue(app.until(() -> app.current().findViewById(R.id.tab_layout) != null));
        tap(app, app.current().findViewById(R.id.tab_layout), "我的");
        app.click(R.id.tv_mycollection);
        MyCollectionActivity c = app.until(MyCollectionActivity.class);
        assertTrue(app.until(() -> texts(c.getWindow().getDecorView()).contains("月亮上的兔子灯")));
        app.screenshot("my-collection");
        RecyclerView rows = ((EasyRecyclerView) c.findViewById(R.id.recyclerView)).getRecyclerView();
        // The next /collection request fails with a message, so the first pull-up's page load
        // fails; the second pull-up must ask for that page again.
        app.server.answerNext.put("/collection", StubServer.fail(500, "服务器忙"));
        ShelfTest.pullUp(app, c.getWindow().getDecorView());
        app.run(500);
        ShelfTest.pullUp(app, c.getWindow().getDecorView()); // the failed page is asked for again
        // 17 rows: the sixteen added entries plus book 2, which is row 0 and opens detail 2 below.
        assertTrue(app.until(() -> rows.getChildCount() == 17));
        rows.getChildAt(0).performClick();
        detail(app, "2");
        back(app);
        app.run(800);
        // Coming back from the detail leaves the list at 15 rows, one page, with book 2 still
        // shown.
        assertTrue(app.until(() -> rows.getChildCount() == 15 && texts(c.getWindow().getDecorView()).contains("月亮上的兔子灯")));
        // Only a request to /collection/2, the removal of book 2, fails, so the loop's first pass
        // toasts the failure and its second pass removes the book.
        app.server.answerNext.put("/collection/2", StubServer.fail(500, null));
        for (int i = 0; i < 2; i++) { // the first removal fails and says so
            rows.getChildAt(0).performLongClick();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否取消收藏？", shadowOf(ask).getMessage().toString());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(app.until(() -> "网络请求失败".equals(toast()) || collected(app, "2001", "2") == null));
        }
        // The book must be gone both from the server's collections and from the list's shown
        // texts.
        assertTrue(app.until(() -> collected(app, "2001", "2") == null && !texts(c.getWindow().getDecorView()).contains("月亮上的兔子灯")));
        // Every entry in server.plain is checked, and none may begin with the collection address.
        for (String plain : app.server.plain) assertFalse(plain, plain.startsWith("api.example/collection"));
    }

    /**
     * Both screens are opened by their static startAction from whatever screen is current, not by
     * a tap.
     */
    @Test
    public void historyAndScoresOpenByTheirStartAction() throws Exception {
        AppDriver app = new AppDriver();
        app.signedIn("1", "1001");
        app.launch();
        assertTrue(app.until(() -> app.screens.size() > 1));
        // The first history load fails, so the failure toast shows; back leaves that screen before
        // a second startAction loads it.
        app.server.answerNext.put("/history", StubServer.fail(500, null));
        ReadHistoryActivity.startAction(app.current());
        assertTrue(app.until(() -> "网络请求失败".equals(toast())));
        ShelfTest.back(app);
        ReadHistoryActivity.startAction(app.current());
        ReadHistoryActivity h = app.until(ReadHistoryActivity.class);
        // The first history row is the book whose detail opens as 3 below.
        assertTrue(app.until(() -> texts(h.getWindow().getDecorView()).containsAll(Arrays.asList("水滴去旅行", "作者：周明远"))));
        app.screenshot("read-history");
        // The history address must not be among the server's plain requests.
        assertFalse(app.server.plain.contains("api.booksite.example/history"));
        ((EasyRecyclerView) h.findViewById(R.id.recyclerView)).getRecyclerView().getChildAt(0).performClick();
        detail(app, "3");
        synchronized (app.server) { // the stand-in answers once the history, back from the detail, is left
            back(app);
            back(app);
        }
        app.run(500);
        MyScoresActivity.startAction(app.current());
        MyScoresActivity s = app.until(MyScoresActivity.class);
        // The total of 90 is the sum of the three parts listed: 40 for reading, 20 for objective
        // and 30 for subjective questions.
        assertTrue(app.until(() -> texts(s.getWindow().getDecorView()).containsAll(Arrays.asList("我的总分：90分", "完成阅读", "40", "完成客观题", "20",
                "完成主观题", "30"))));
        app.screenshot("my-scores");
    }

    /** Signs student 1001 in, opens the shelf and the book's detail from there. */
    private static BookDetailActivity open(AppDriver app, String name, String bid) throws Exception {
        // Student 1001 signs in through ShelfTest; the title is awaited on the shelf pager because
        // tap finds its target by shown text.
        ShelfTest.signIn(app, "1", "1001");
        assertTrue(app.until(() -> AppDriver.find(ShelfTest.pager(app), name) != null));
        tap(app, ShelfTest.pager(app), name);
        BookDetailActivity d = detail(app, bid);
        // The detail's own title is awaited too, so callers get a detail that has already been
        // filled in.
        assertTrue(app.until(() -> texts(d.getWindow().getDecorView()).contains(name)));
        return d;
    }

    private static JsonObject collected(AppDriver app, String uid, String bid) {
        return collectedIn(app, "collections", uid, bid);
    }

    /**
     * A linear search of a server list comparing uid and bid as strings; it returns the first
     * match, or null, which callers read as not collected.
     */
    private static JsonObject collectedIn(AppDriver app, String name, String uid, String bid) {
        for (JsonElement e : app.server.list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("uid").getAsString().equals(uid) && o.get("bid").getAsString().equals(bid)) return o;
        }
        return null;
    }

    /**
     * A down and an up 40 ms apart at the same point (100, 100), then 100 ms of app time so that
     * the tap's effects run before the next touch.
     */
    private static void touch(AppDriver app, View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
        app.run(100);
    }

}
