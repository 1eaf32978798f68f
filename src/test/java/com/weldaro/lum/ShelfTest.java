/*
 * Checks the student's and teacher's bookshelves and the book search by driving the app under
 * Robolectric through AppDriver, whose stub server supplies tags, books and failures. Most tests
 * sign in through signIn, which launches the app, waits for the home and taps the 書架 tab. The
 * tests then read the screen through shown, texts and views, which only ever walk views that are
 * shown. Actions go through tap and pullUp, each followed by app.run so queued main-thread work
 * can finish, and checks poll with app.until instead of asserting once. A failure put into
 * server.answerNext comes just before the step that should fail, and the step after it is expected
 * to succeed again.
 */
package com.weldaro.lum;

import static com.weldaro.lum.AppDriver.find;
import static com.weldaro.lum.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.weldaro.lum.bean.clickToloadDataEvevt;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.searchview.SearchActivity;
import com.weldaro.lum.searchview.SingleSearchActivity;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.teacher.BindingActivity;
import com.weldaro.lum.ui.activity.teacher.ChannelActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The student's and the teacher's bookshelves, and the book search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShelfTest extends AppTest {

    @Test
    public void studentShelfGroupsBooksByTagAndOpensABook() throws Exception {
        // Type "1" signs in on the student home, the same type that opens StudentMainActivity
        // elsewhere.
        AppDriver app = shelf("1", "1001");
        // The student's first page groups books under their tag titles, so both tags and two books
        // of each must appear together.
        assertTrue(app.until(() -> texts(shown(app)).containsAll(Arrays.asList("童话故事", "森林里的小邮差", "月亮上的兔子灯", "科普知识", "水滴去旅行", "星空下的实验课"))));
        assertFalse(texts(shown(app)).contains("古诗词"));
        EventBus.getDefault().post(new clickToloadDataEvevt("刷新", 0)); // a reload shows each book once
        // The 1500 ms gives the reload time to finish, so a book added twice would count 2 in the
        // frequency check below.
        app.run(1500);
        assertEquals(1, Collections.frequency(texts(shown(app)), "森林里的小邮差"));
        app.screenshot("shelf-student");
        // The txt_migu entry opens BindingActivity and hands it the page address as the "url"
        // extra, which the next line reads.
        tap(app, app.current().findViewById(R.id.txt_migu), "咪咕书房");
        assertEquals("http://api.example/web/migu.html", app.until(BindingActivity.class).getIntent().getStringExtra("url"));
        back(app);
        // Tapping a tag title on the grouped first page turns the pager to that tag's own page,
        // index 2 here.
        tap(app, shown(app), "科普知识");
        ViewPager pager = (ViewPager) pager(app);
        // Both conditions are polled together because the pager index changes before the new
        // page's list has loaded.
        assertTrue(app.until(() -> pager.getCurrentItem() == 2 && texts(shown(app)).contains("会说话的石头")));
        assertFalse(texts(shown(app)).contains("森林里的小邮差"));
        tap(app, shown(app), "会说话的石头");
        detail(app, "4");
    }

    @Test
    public void tagPagesLoadFifteenAtATimeOrShowEmpty() throws Exception {
        AppDriver app = new AppDriver();
        // Sixteen copies of book "2" with bids 101 to 116 give its tag 18 books in all, more than
        // one page of 15.
        for (int i = 1; i <= 16; i++) {
            JsonObject b = app.server.find("books", "bid", "2").deepCopy();
            b.addProperty("bid", String.valueOf(100 + i));
            b.addProperty("name", "加书" + i);
            app.server.list("books").add(b);
        }
        signIn(app, "1", "1001");
        tap(app, tabs(app), "童话故事");
        // The first request fills one page of 15.
        assertTrue(app.until(() -> books(shown(app)) == 15));
        // Only the next /books request fails, so the pull-up below gets the 网络请求失败 toast and the
        // one after it loads normally.
        app.server.answerNext.put("/books", StubServer.fail(500, null));
        pullUp(app, shown(app));
        assertTrue(app.until(() -> "网络请求失败".equals(toast())));
        pullUp(app, shown(app)); // the failed page is asked for again
        // 18 means the retried second page brought the last 3 books, 15 + 3.
        assertTrue(app.until(() -> books(shown(app)) == 18));
        // The refresh event carries the pager's current index, so only this tag's page reloads and
        // drops back to its first 15.
        EventBus.getDefault().post(new clickToloadDataEvevt("刷新", ((ViewPager) pager(app)).getCurrentItem()));
        assertTrue(app.until(() -> books(shown(app)) == 15));
        pullUp(app, shown(app));
        assertTrue(app.until(() -> books(shown(app)) == 18));
        // A third pull-up finds nothing past 18, so the list shows the 数据全部加载完毕 toast and the
        // count stays unchanged.
        pullUp(app, shown(app));
        assertTrue(app.until(() -> "数据全部加载完毕".equals(toast())));
        assertEquals(18, books(shown(app)));
        tap(app, tabs(app), "古诗词");
        // A tag with no books shows the 暂无数据 placeholder instead of an empty list.
        assertTrue(app.until(() -> texts(shown(app)).contains("暂无数据")));
    }

    @Test
    public void failedTagsSayNetworkFailed() throws Exception {
        AppDriver app = new AppDriver();
        // The /tags request fails once, so the shelf tab has no tags to build pages from.
        app.server.answerNext.put("/tags", StubServer.fail(500, null));
        app.signedIn("1", "1001");
        app.launch();
        // More than one screen means the splash has handed over to the home.
        assertTrue(app.until(() -> find(app.current().getWindow().getDecorView(), "书架") != null && app.screens.size() > 1));
        tap(app, app.current().findViewById(R.id.tab_layout), "书架");
        assertTrue(app.until(() -> "网络请求失败".equals(toast())));
        // After the failure the home's tab bar is still shown, so the app stays on the home
        // screen.
        assertTrue(app.current().findViewById(R.id.tab_layout).isShown());
    }

    @Test
    public void teacherShelfFiltersByLevelAndOffersTheBookMenu() throws Exception {
        // Type "2" signs in on the teacher home.
        AppDriver app = shelf("2", "2001");
        tap(app, tabs(app), "童话故事");
        assertTrue(app.until(() -> texts(shown(app)).contains("森林里的小邮差")));
        // The teacher's shelf shows only the books of the selected level, so the second book of
        // the same tag stays hidden.
        assertFalse(texts(shown(app)).contains("月亮上的兔子灯"));
        tap(app, shown(app), "森林里的小邮差");
        // A book on the first level gets four menu entries, one of them 查看题目.
        assertEquals(Arrays.asList("阅读", "查看题目", "布置任务", "取消"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();
        // ll_left_tv opens ChannelActivity with its list of levels.
        app.click(R.id.ll_left_tv);
        ListView levels = app.until(ChannelActivity.class).findViewById(R.id.channel_more_rv);
        // Position 1 is the second entry in the level list. The view argument may be null because
        // only the position and id are used.
        levels.performItemClick(null, 1, 1);
        back(app);
        // The tag page reloads for the new level, so the two books swap places.
        assertTrue(app.until(() -> texts(shown(app)).contains("月亮上的兔子灯") && !texts(shown(app)).contains("森林里的小邮差")));
        app.screenshot("shelf-teacher");
        tap(app, shown(app), "月亮上的兔子灯");
        Dialog menu = ShadowDialog.getLatestDialog();
        // This book's menu has three entries, without 查看题目.
        assertEquals(Arrays.asList("阅读", "布置任务", "取消"), texts(menu.getWindow().getDecorView()));
        tap(app, menu.getWindow().getDecorView(), "阅读");
        detail(app, "2");
        back(app);
        app.click(R.id.v_search);
        search(app, app.until(SingleSearchActivity.class), "石头");
        assertTrue(app.until(() -> texts(app.current().getWindow().getDecorView()).contains("会说话的石头")));
        // iv is the search result's cover. Here it opens the two-entry menu instead of going
        // straight to the detail.
        app.current().findViewById(R.id.iv).performClick();
        app.run(300);
        assertEquals(Arrays.asList("阅读", "取消"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void teacherShelfWithoutTheHomesDataShowsNoLevel() throws Exception {
        AppDriver app = new AppDriver();
        // /init fails with a message, so the home gets no level data.
        app.server.answerNext.put("/init", StubServer.fail(500, "服务器错误"));
        signIn(app, "2", "2001");
        tap(app, tabs(app), "科普知识");
        TextView level = app.current().findViewById(R.id.left_tv);
        // Without level data the teacher's level label reads 暂无年级.
        assertTrue(app.until(() -> "暂无年级".equals(level.getText().toString())));
    }

    @Test
    public void searchFiltersByTitle() throws Exception {
        AppDriver app = new AppDriver();
        signIn(app, "1", "1001");
        app.click(R.id.v_search);
        SingleSearchActivity s = app.until(SingleSearchActivity.class);
        // Typing alone runs the search; search never presses a submit key.
        search(app, s, "兔子");
        assertTrue(app.until(() -> texts(s.getWindow().getDecorView()).contains("月亮上的兔子灯")));
        assertFalse(texts(s.getWindow().getDecorView()).contains("森林里的小邮差"));
        app.screenshot("search");
        // A title with no match shows the 暂无数据 placeholder.
        search(app, s, "没有这本书");
        assertTrue(app.until(() -> texts(s.getWindow().getDecorView()).contains("暂无数据")));
        // Searching again after an empty result has to bring the results back.
        search(app, s, "兔子");
        assertTrue(app.until(() -> texts(s.getWindow().getDecorView()).contains("月亮上的兔子灯")));
        s.findViewById(R.id.iv).performClick();
        detail(app, "2");
        // SearchActivity asks for its list as soon as it opens, so this failure shows up without
        // any typing.
        app.server.answerNext.put("/book/search/list", StubServer.fail(500, null));
        app.open(new Intent(app.app(), SearchActivity.class));
        assertTrue(app.until(() -> "网络请求失败".equals(toast())));
        back(app);
        // The second SearchActivity gets a normal answer, because the failure applied only to the
        // first request.
        SearchActivity other = (SearchActivity) app.open(new Intent(app.app(), SearchActivity.class));
        search(app, other, "水滴");
        assertTrue(app.until(() -> texts(other.getWindow().getDecorView()).contains("水滴去旅行")));
        // The search endpoint's address must never appear among the requests recorded in
        // server.plain.
        assertFalse(app.server.plain.contains("api.example/book/search/list"));
    }

    /**
     * The book's detail, once its cover has coloured the page (the colour arrives from a thread of its
     * own, which must be done before the screen goes).
     */
    static BookDetailActivity detail(AppDriver app, String bid) throws Exception {
        // The detail screen may open after a short delay, so the test waits for it before reading
        // its intent.
        BookDetailActivity d = app.until(BookDetailActivity.class);
        assertEquals(bid, d.getIntent().getStringExtra(AppConstant.DETAILS_BOOK_ID));
        View face = d.findViewById(R.id.ll_face);
        int plain = d.getResources().getColor(R.color.bg_bookdetail);
        // The cast expects ll_face's background to be a ColorDrawable. The poll ends once its
        // colour differs from the plain bg_bookdetail colour.
        assertTrue(app.until(() -> ((ColorDrawable) face.getBackground()).getColor() != plain));
        return d;
    }

    /** Leaves the current screen as the back key does. */
    static void back(AppDriver app) throws Exception {
        // finish only asks for the close. closeFinished, called straight after, is the driver step
        // that acts on it before the test goes on.
        app.current().finish();
        app.closeFinished();
    }

    /** Signs the user in, starts the app and opens the home's 书架 tab. */
    private static AppDriver shelf(String type, String uid) throws Exception {
        AppDriver app = new AppDriver();
        signIn(app, type, uid);
        return app;
    }

    static void signIn(AppDriver app, String type, String uid) throws Exception {
        // The credentials are stored before launch, so the splash goes to the home instead of the
        // login.
        app.signedIn(type, uid);
        app.launch();
        // Waits for the home: 書架 is on screen and the splash is no longer the only screen.
        assertTrue(app.until(() -> find(app.current().getWindow().getDecorView(), "书架") != null && app.screens.size() > 1));
        // The 300 ms lets the tab bar lay out, so the tap below finds the shown 書架 tab.
        app.run(300);
        View tabs = app.current().findViewById(R.id.tab_layout);
        tap(app, tabs, "书架");
        // A page must be laid out at the pager's current position before callers read the shelf.
        assertTrue(app.until(() -> shown(app) != null));
    }

    /** The page the shelf's pager shows. */
    private static View shown(AppDriver app) {
        ViewPager pager = (ViewPager) pager(app);
        // A null pager ends the loop at once, and the method returns null.
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit side by side, one page width apart. With a width of 720 and current item
            // 2, the shown page is the one whose left edge is 1440. A page not laid out yet has
            // width 0 and is skipped.
            if (page.getWidth() > 0 && page.getLeft() == page.getWidth() * pager.getCurrentItem()) return page;
        }
        return null;
    }

    /** The shelf's pager (a hidden home tab may hold another with the same id). */
    static View pager(AppDriver app) {
        // views skips hidden subtrees, so the first match in root-first order is the shelf's
        // pager.
        for (View v : views(app.current().getWindow().getDecorView())) if (v.getId() == R.id.view_pager) return v;
        return null;
    }

    private static View tabs(AppDriver app) {
        // tabs sits beside the pager under the same parent, so this needs pager to have found one.
        return ((View) pager(app).getParent()).findViewById(R.id.tabs);
    }

    private static int books(View page) {
        int n = 0;
        // Each book cell holds one shown view with id tv, so the count of those views is the count
        // of books on the page.
        for (View v : views(page)) if (v.getId() == R.id.tv) n++;
        return n;
    }

    /** Pulls the page's list up past its end, as a finger does to load more. */
    static void pullUp(AppDriver app, View page) throws Exception {
        RecyclerView list = ((EasyRecyclerView) page.findViewById(R.id.recyclerView)).getRecyclerView();
        list.scrollBy(0, -1); // a list already at its end moves again
        // The large scroll is clamped at the list's end, so the list always ends up scrolled to
        // its last item.
        list.scrollBy(0, 100000);
        // Pages use one of two refresh layout ids, so whichever the page holds gets the drag.
        View layout = page.findViewById(page.findViewById(R.id.smartLayout) != null ? R.id.smartLayout : R.id.score_smartLayout);
        float x = layout.getWidth() / 2f;
        // The drag starts at the horizontal centre, 80% of the way down the layout.
        float y = layout.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart each lift the finger 60 px more, 600 px in all, which gives the
        // layout a pull past the end to act on.
        for (int i = 1; i <= 10; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        // The finger lifts 120 ms after touching down, at the drag's last height, which lets the
        // layout start loading.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
        app.run(200);
    }

    private static void search(AppDriver app, Activity a, String text) throws Exception {
        // The search view must be shown first, or views would return nothing and no text would be
        // typed.
        assertTrue(app.until(() -> a.findViewById(R.id.search_view).isShown()));
        // Every EditText under the search view gets the text, so the input is found whatever the
        // layout wraps around it.
        for (View v : views(a.findViewById(R.id.search_view))) if (v instanceof EditText) ((EditText) v).setText(text);
        app.run(200);
    }


    /** Taps the shown view with the text under root (or its nearest clickable parent), as a finger does. */
    static void tap(AppDriver app, View root, String text) throws Exception {
        View v = find(root, text);
        // On a miss, the message lists every text under root.
        assertTrue("no " + text + " in " + texts(root), v != null);
        while (!v.isClickable()) v = (View) v.getParent();
        // The loop above climbs parents until one is clickable, so tapping a label inside a list
        // row clicks the row itself.
        v.performClick();
        app.run(100);
    }

    /** The shown TextViews' texts under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // EditText is a TextView, so it is excluded by name, which keeps typed input out of the
        // list. Empty labels are dropped too.
        for (View v : views(root)) if (v instanceof TextView && ((TextView) v).getText().length() > 0 && !(v instanceof EditText)) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** The shown views under root, root first. */
    static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        // isShown also needs every parent to be visible and attached, so a hidden or null root
        // returns an empty list and its subtree is skipped.
        if (root == null || !root.isShown()) return out;
        out.add(root);
        if (root instanceof ViewGroup) {
            // Children are added depth-first after their parent, which gives layout order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
