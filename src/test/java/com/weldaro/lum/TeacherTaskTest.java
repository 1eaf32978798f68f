/*
 * Drives the teacher side of the app under Robolectric against the StubServer: a book's question
 * dialog, the publish dialog with its date and class checks, the task list's edit, delete, refresh
 * and load-more, a task row's links, the class report page and the share dialog. Each test builds
 * its own AppDriver through home(), which signs in as role 2 with uid 2001 and waits for
 * TeacherMainActivity, so home() must run before any helper that reads the app field. Dialogs are
 * reached through ShadowDialog's latest dialog, and tap and texts find views by their shown text.
 * Failures are staged by putting a failed answer into the server's answerNext map for one path
 * before the action that calls it.
 */
package com.weldaro.lum;

import static com.weldaro.lum.AppDriver.find;
import static com.weldaro.lum.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.ManagerActivity;
import com.weldaro.lum.ui.activity.teacher.MyclassReporActivity;
import com.weldaro.lum.ui.activity.teacher.TeacherCalendarActivity;
import com.weldaro.lum.ui.activity.teacher.TeacherMainActivity;
import com.weldaro.lum.ui.fragment.teacher.ShareBottomDialog;
import com.weldaro.lum.ui.fragment.teacher.TeacherTasksFragmnet;
import com.weldaro.lum.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import stubserver.StubServer;

/** The teacher's reading tasks: a book's questions, publishing, the task list and its rows. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTaskTest extends AppTest {

    /**
     * Set by home() in each test; every helper that uses it needs home(), directly or through
     * bookMenu, to have run first.
     */
    private AppDriver app;

    /**
     * Opens a book's question dialog and checks that an option shown in orange is the marked one
     * and another option isn't. It then switches to the subjective questions and publishes, and
     * repeats with the book's bid 1 subjects removed to check that the publish button is still
     * enabled.
     */
    @Test
    public void questionsMarkTheRightOptionAndLeadToPublishing() throws Exception {
        TeacherMainActivity home = bookMenu("森林里的小邮差");
        // Five copies of subject 1 are appended so the question list is long enough to scroll and
        // reuse rows.
        for (int i = 0; i < 5; i++) app.server.list("subjects").add(app.server.find("subjects", "id", "1").deepCopy());
        tap(dialog(), "查看题目");
        assertTrue(app.until(() -> find(dialog(), "小松鼠") != null));
        View d = dialog();
        // The colour resource is resolved to an int because getCurrentTextColor returns the colour
        // itself, not a resource id.
        int orange = app.app().getResources().getColor(R.color.orange_ff7043);
        assertEquals(orange, ((TextView) find(d, "小松鼠")).getCurrentTextColor());
        assertFalse(orange == ((TextView) find(d, "小兔子")).getCurrentTextColor());
        tap(d, "主观题");
        String q1 = "请用自己的话讲一讲阿果送信的故事。";
        assertTrue(app.until(() -> find(d, q1) != null));
        assertTrue(d.findViewById(R.id.book_publish).isEnabled());
        // rows recycled from the question with a picture show none for those without
        View v = find(d, q1);
        while (!(v instanceof ListView)) v = (View) v.getParent();
        ListView list = (ListView) v;
        // Seven scrolls of 100 px push rows off screen so the adapter reuses them; only the
        // children still attached are checked, and any that show q1 must have iv_ques hidden.
        for (int i = 0; i < 7; i++) list.scrollListBy(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (q1.equals(text(list.getChildAt(i), R.id.question_tv))) assertFalse(list.getChildAt(i).findViewById(R.id.iv_ques).isShown());
        }
        d.findViewById(R.id.book_publish).performClick();
        app.run(300);
        // The start date defaults to today in yyyy-MM-dd form, which is how LocalDate.toString
        // formats it.
        assertEquals(LocalDate.now().toString(), text(dialog(), R.id.date_start_btn));
        assertEquals("发布", text(dialog(), R.id.submit_btn));
        // a book with objective questions only can be published, whichever answer comes last
        ShadowDialog.getLatestDialog().dismiss();
        // Removes the server's subjects whose bid is 1 before the book is opened again, so the
        // second dialog loads from the smaller set.
        for (JsonObject q : app.server.filter("subjects", "bid", "1")) app.server.list("subjects").remove(q);
        tap(root(home), "森林里的小邮差");
        tap(dialog(), "查看题目");
        View d2 = dialog();
        assertTrue(app.until(() -> find(d2, "小松鼠") != null));
        // Extra run time lets the answers finish loading before the publish button's state is
        // read.
        app.run(500);
        assertTrue(d2.findViewById(R.id.book_publish).isEnabled());
    }

    /**
     * Walks the publish dialog through its checks in order: no date, a calendar confirmed with no
     * day, today, then three days on; then no class; then a failed request that keeps the dialog
     * open; and finally a success that stores the task for class 2 and shows it in the list.
     */
    @Test
    public void publishingNeedsAnEndDateAfterTodayAndAClassThenTheListShowsTheTask() throws Exception {
        // The task list is hosted first so that the checks at the end can find the new row in it.
        TeacherTasksFragmnet tasks = hostTaskList(bookMenu("森林里的小邮差"));
        tap(dialog(), "布置任务");
        View d = dialog();
        assertEquals("森林里的小邮差|林一木", text(d, R.id.bookname) + "|" + text(d, R.id.bookauthor));
        tap(d, "发布");
        assertEquals("请选择时间", toast());
        // Passing null confirms the calendar without selecting a day.
        MaterialCalendarView mcv = pickDate(d, null);
        assertEquals("请选择日期", toast());
        // Today is refused and day(3) is accepted, so the end date must come after today.
        mcv.setSelectedDate(day(0));
        app.click(R.id.tv_ok);
        assertEquals("请选择正确日期", toast());
        mcv.setSelectedDate(day(3));
        app.click(R.id.tv_ok);
        // For example, today plus 3 days in yyyy-MM-dd form; it is matched later against the
        // stored completeTime and against the list row.
        String end = LocalDate.now().plusDays(3).toString();
        tap(d, "发布");
        assertEquals("请选择班级", toast());
        TextView spinner = d.findViewById(R.id.spinner12);
        // Index 2 of getCompoundDrawables is the right drawable (left, top, right, bottom); the
        // wait holds until it is set, before the spinner is opened.
        assertTrue(app.until(() -> spinner.getCompoundDrawables()[2] != null));
        spinner.performClick();
        app.run(200);
        // The chooser shows a prompt row and the single class, each text followed by |.
        assertEquals("请选择班级|三年级2班|", texts(dialog()));
        tap(dialog(), "三年级2班");
        // The next /teacher/task request gets a 500 with no body; the dialog must stay shown so
        // the retry can reuse it.
        app.server.answerNext.put("/teacher/task", StubServer.fail(500, null));
        tap(d, "发布");
        assertTrue(app.until(() -> "网络请求失败".equals(toast())));
        assertTrue(d.isShown());
        tap(d, "发布");
        assertTrue(app.until(() -> "发布成功".equals(toast())));
        assertEquals(end, app.server.find("tasks", "classId", "2").get("completeTime").getAsString());
        assertTrue(app.until(() -> find(tasks.getView(), "作者：林一木") != null));
        assertNotNull(find(tasks.getView(), end));
    }

    /**
     * Refreshes the list and checks that an unchanged end date is refused. It then moves task
     * 101's end date ten days out, fails one delete and completes a second, and checks that the
     * add button switches home to the shelf.
     */
    @Test
    public void taskListChangesTheEndDateAndDeletesATask() throws Exception {
        TeacherMainActivity home = home();
        TeacherTasksFragmnet tasks = hostTaskList(home);
        // A downward drag of 400 px per move triggers the pull-to-refresh that loads the list.
        pull(tasks.getView().findViewById(R.id.smartLayout), 400);
        assertTrue(app.until(() -> find(tasks.getView(), "水滴去旅行") != null));
        assertNotNull(find(tasks.getView(), "月亮上的兔子灯"));
        // Edits the first row that shows 修改; the server's task 101 is the one expected to change.
        tap(tasks.getView(), "修改");
        View d = dialog();
        tap(d, "修改");
        assertTrue(app.until(() -> "结束时间没有修改哦~~".equals(toast())));
        pickDate(d, day(10));
        tap(d, "修改");
        String end = LocalDate.now().plusDays(10).toString();
        assertTrue(app.until(() -> "修改成功".equals(toast())));
        assertEquals(end, app.server.find("tasks", "id", "101").get("completeTime").getAsString());
        // An end date ten days from today shows as 剩余10天 once the list reloads.
        assertTrue(app.until(() -> find(tasks.getView(), "剩余10天") != null));
        // The year header text is saved so it can be looked for after the row under it is deleted.
        String term = text(tasks.getView(), R.id.task_term_num);
        // Fails the next request to /teacher/task/101 once; the row must survive that failure.
        app.server.answerNext.put("/teacher/task/101", StubServer.fail(500, null));
        tap(tasks.getView(), "删除");
        tap(dialog(), "是");
        assertTrue(app.until(() -> "网络请求失败".equals(toast())));
        assertNotNull(find(tasks.getView(), "水滴去旅行"));
        tap(tasks.getView(), "删除");
        // On the second attempt the confirm dialog's message is also read, from the platform's
        // message view id.
        assertEquals("是否删除任务", text(dialog(), android.R.id.message));
        tap(dialog(), "是");
        assertTrue(app.until(() -> "已删除".equals(toast())));
        assertNull(app.server.find("tasks", "id", "101"));
        assertNull(find(tasks.getView(), "水滴去旅行"));
        assertNotNull(find(tasks.getView(), term)); // the year header passes to its next task
        // The add button leaves the list for the shelf, whose title is 书架.
        tasks.getView().findViewById(R.id.add_task).performClick();
        assertEquals("书架", text(root(home), R.id.middle_tv));
    }

    /**
     * Adds 15 copies of task 103 so the first page fills with 15 rows and more remain. It fails
     * the next page request and then asks for that page again by dragging up.
     */
    @Test
    public void failedLoadMoreKeepsTheListAndAsksForThatPageAgain() throws Exception {
        TeacherMainActivity home = home();
        for (int i = 1; i <= 15; i++) {
            JsonObject t = app.server.find("tasks", "id", "103").deepCopy();
            // Ids 201 to 215 keep the copies distinct from the server's own tasks; they are stored
            // as strings like the original's.
            t.addProperty("id", String.valueOf(200 + i));
            app.server.list("tasks").add(t);
        }
        TeacherTasksFragmnet tasks = hostTaskList(home);
        View layout = tasks.getView().findViewById(R.id.smartLayout);
        RecyclerView rv = ((EasyRecyclerView) tasks.getView().findViewById(R.id.recyclerView)).getRecyclerView();
        pull(layout, 400);
        // The first page stops at 15 rows.
        assertTrue(app.until(() -> rv.getAdapter().getItemCount() == 15));
        app.server.answerNext.put("/teacher/task", StubServer.fail(500, "服务器错误"));
        // Scrolling far past the end triggers load-more, which hits the failed answer; the loaded
        // rows must stay.
        rv.scrollBy(0, 100000);
        assertTrue(app.until(() -> "服务器错误".equals(toast())));
        assertTrue(rv.isShown());
        // A negative dy drags upward, the gesture that asks for the failed page again.
        pull(layout, -400);
        // The 15 kept rows plus 3 from the page asked for again make 18; a reload from scratch
        // would show 15.
        assertTrue(app.until(() -> rv.getAdapter().getItemCount() == 18));
    }

    @Test
    public void taskRowOpensTheClassResultsAndTheBook() throws Exception {
        TeacherTasksFragmnet tasks = hostTaskList(home());
        pull(tasks.getView().findViewById(R.id.smartLayout), 400);
        assertTrue(app.until(() -> find(tasks.getView(), "森林里的小邮差") != null));
        tap(tasks.getView(), "森林里的小邮差");
        app.until(ManagerActivity.class);
        assertTrue(app.until(() -> app.texts().contains("王小明")));
        // Rows are compared as one joined string of shown texts, so both the columns and their
        // order count.
        assertTrue(String.join("|", app.texts()).contains("王小明|90|40|20|30|批改|李小红|40|40|--|--|批改|张小华|0|--|--|--|批改"));
        // findViewById returns the first match in depth-first order, here the cover in the first
        // row.
        tasks.getView().findViewById(R.id.iv).performClick();
        app.until(BookDetailActivity.class);
        assertEquals("3", SPUtils.getString(app.app(), "bookId", ""));
    }

    @Test
    public void classReportShowsTheClassPageOfTheTeachersInfo() throws Exception {
        TeacherMainActivity home = home();
        tap(root(home), "我的");
        tap(root(home), "班级报告");
        MyclassReporActivity report = app.until(MyclassReporActivity.class);
        ViewGroup page = report.findViewById(R.id.mLayout);
        // The WebView is checked only once it is the first child of mLayout, which it is not when
        // the screen first opens.
        assertTrue(app.until(() -> page.getChildAt(0) instanceof WebView));
        assertEquals("班级报告", text(root(report), R.id.title_tv));
        assertEquals(app.server.find("profiles", "uid", "2001").get("activityLink").getAsString(), shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void shareDialogSendsTheLinkToWeChatOrCopiesIt() throws Exception {
        TeacherMainActivity home = home();
        // The link is only echoed to the clipboard and to the WeChat request.
        String link = "http://api.example/web/classes.html";
        new ShareBottomDialog(link).show(home.getSupportFragmentManager());
        app.run(100);
        tap(dialog(), "复制链接");
        assertEquals("链接已复制到剪切板", toast());
        assertEquals(link, ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // Copying also closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The WeChat app (played here, bearing WeChat's signature) receives the web page for the moments.
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sign.get(null))};
        // Installing through the shadow package manager makes the SDK see WeChat as present, so
        // the second dialog can start it.
        shadowOf(home.getPackageManager()).installPackage(wx);
        new ShareBottomDialog(link).show(home.getSupportFragmentManager());
        app.run(100);
        find(dialog(), "朋友圈").performClick();
        // The SDK starts WeChat's activity with the request packed in the extras; Req rebuilt from
        // those extras gives the scene and the message.
        Intent sent = shadowOf(app.app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    /**
     * Makes a fresh driver on each call, signs in as role 2 with uid 2001, launches, and lets the
     * home screen run 300 ms before returning it.
     */
    private TeacherMainActivity home() throws Exception {
        app = new AppDriver();
        app.signedIn("2", "2001");
        app.launch();
        TeacherMainActivity home = app.until(TeacherMainActivity.class);
        app.run(300);
        return home;
    }

    /** Teacher home → 书架 → taps the book: its bottom menu shows. */
    private TeacherMainActivity bookMenu(String book) throws Exception {
        TeacherMainActivity home = home();
        tap(root(home), "书架");
        assertTrue(app.until(() -> find(root(home), book) != null));
        tap(root(home), book);
        return home;
    }

    /** The home adds the task list, as a host of TeacherTasksFragmnet would. */
    private TeacherTasksFragmnet hostTaskList(TeacherMainActivity home) throws Exception {
        TeacherTasksFragmnet tasks = new TeacherTasksFragmnet();
        // fl_body_teacher is the home's body container; add keeps whatever the home already shows
        // there.
        home.getSupportFragmentManager().beginTransaction().add(R.id.fl_body_teacher, tasks).commit();
        app.run(300);
        return tasks;
    }

    /** Opens the end-date calendar from a task dialog and confirms the date (or none). */
    private MaterialCalendarView pickDate(View dialog, Date date) throws Exception {
        dialog.findViewById(R.id.date_change_btn).performClick();
        // Waits for the calendar screen; tv_ok is clicked on that screen to confirm.
        MaterialCalendarView mcv = app.until(TeacherCalendarActivity.class).findViewById(R.id.calendarView);
        if (date != null) mcv.setSelectedDate(date);
        app.click(R.id.tv_ok);
        return mcv;
    }

    /** Drags a finger dy px at a time over the layout: down (dy > 0) refreshes, up loads more. */
    private void pull(View layout, int dy) throws Exception {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Every event shares down time t and event i comes 20 ms later at y = 1300 + dy*i, so
            // dy 400 gives 1300, 1700, 2100, 2500 and dy -400 gives 1300, 900, 500, 100.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], 100, 1300 + dy * i, 0));
        }
        app.run(100);
    }

    private static Date day(int fromToday) {
        // Midnight in the default zone at the start of the day fromToday days ahead; for example,
        // 0 gives today at 00:00.
        return Date.from(LocalDate.now().plusDays(fromToday).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    private static View dialog() {
        // Only the most recently shown dialog counts, so a dialog opened from another becomes the
        // target.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }


    /** Taps the shown view with the text as a user would (a list row through its list). */
    private void tap(View root, String text) throws Exception {
        // Climbs to the first clickable ancestor, or stops at a child of an AdapterView so the
        // list's item click runs as it would for a touch.
        View v = find(root, text);
        // On failure, the message lists every shown text under root.
        assertTrue("no " + text + " in " + texts(root), v != null);
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // getPositionForView maps the row to its adapter position; the id passed is 0.
            list.performItemClick(v, list.getPositionForView(v), 0);
        } else {
            v.performClick();
        }
        app.run(100);
    }


    /** The shown texts under a view, each followed by "|". */
    private static String texts(View v) {
        // A view that isn't shown adds nothing, and neither does anything under it; a shown
        // TextView adds its text, then its children are walked depth first.
        String s = v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }
}
