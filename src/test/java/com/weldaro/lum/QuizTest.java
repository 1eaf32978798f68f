/*
 * Drives the student's task book through the app, from the task list to the objective quiz, the
 * subjective answers and the step result, and shows a teacher the same answers read-only. Every
 * test builds an AppDriver, signs in and launches, then waits for each screen with app.until
 * before acting on it, because clicks and network replies land asynchronously. The stub server
 * behind app.server supplies the seeded data, and its find and list calls let a test check what
 * the app uploaded or add rows before launch. The static helpers reach views by id or text inside
 * the pager pages, the dialogs and the activity windows.
 */
package com.weldaro.lum;

import static com.weldaro.lum.AppDriver.find;
import static com.weldaro.lum.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
import com.weldaro.lum.bean.student.newtaskData;
import com.weldaro.lum.ui.activity.BannersDetailActivity;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.ManagerActivity;
import com.weldaro.lum.ui.activity.ObjectActivity;
import com.weldaro.lum.ui.activity.SubjectActivity;
import com.weldaro.lum.ui.activity.TaskCompleteActivity;
import com.weldaro.lum.ui.activity.WebTaskSummary;
import com.weldaro.lum.ui.activity.student.StudentMainActivity;
import com.weldaro.lum.ui.activity.teacher.TeacherMainActivity;
import com.weldaro.lum.ui.fragment.student.TaskMainFragment;
import com.weldaro.lum.utils.SPUtils;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** Questions on a task book, the step result and the student task list. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest extends AppTest {

    /**
     * Three questions are answered A, B, A; submitting after only two of them are answered is
     * refused, and the full set then gives the step result score 20 with 2 in text_heap2.
     */
    @Test
    public void objectiveQuizScoresAndOpensTheStepResult() throws Exception {
        AppDriver app = taskBook("水滴去旅行");
        app.click(R.id.question_obj);
        ObjectActivity quiz = app.until(ObjectActivity.class);
        // The pager pages exist only once page() stops returning null, so the test waits for the
        // third page before tapping into any of them.
        assertTrue(app.until(() -> page(quiz, 2) != null));
        assertTrue(app.texts().contains("第1/3题"));
        tap(app, page(quiz, 0), R.id.answerA_lin);
        tap(app, page(quiz, 1), R.id.answerB_lin);
        tap(app, page(quiz, 2), R.id.submit_btn);
        // The refusal is checked by its toast and by the quiz still being the current activity, so
        // no result screen opened.
        assertEquals("请完成全部题目", toast());
        assertEquals(quiz, app.current());
        tap(app, page(quiz, 2), R.id.answerA_lin);
        tap(app, page(quiz, 2), R.id.submit_btn);
        TaskCompleteActivity done = app.until(TaskCompleteActivity.class);
        assertTrue(app.until(() -> text(done, R.id.current_score).equals("20")));
        assertEquals("2", text(done, R.id.text_heap2));
        assertEquals("恭喜你的正确率超过60%", text(done, R.id.complete_task_kind));
        app.click(R.id.btn_complete);
        app.until(SubjectActivity.class);
    }

    /**
     * The second book's quiz is seeded as already answered, so after a settle time the pager stays
     * on the first question and no option on any of the three pages can be clicked.
     */
    @Test
    public void anAnsweredSetComesBackWholeWithItsAnswersLocked() throws Exception {
        AppDriver app = taskBook("森林里的小邮差");
        app.click(R.id.question_obj);
        ObjectActivity quiz = app.until(ObjectActivity.class);
        assertTrue(app.until(() -> page(quiz, 2) != null));
        app.run(500);
        assertEquals(0, ((ViewPager) quiz.findViewById(R.id.view_pager)).getCurrentItem());
        for (int i = 0; i < 3; i++) assertFalse(page(quiz, i).findViewById(R.id.answerA_lin).isEnabled());
    }

    /**
     * The native graphics mode and the fixed screen size give the views real sizes, which the
     * layout checks on the last subjective page need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void subjectiveAnswersByVoiceAndPhotoAreSharedAndSubmitted() throws Exception {
        AppDriver app = taskBook("水滴去旅行");
        app.click(R.id.question_sub);
        SubjectActivity subject = app.until(SubjectActivity.class);
        assertTrue(app.until(() -> page(subject, 1) != null));
        View voice = page(subject, 0);
        tap(app, voice, R.id.iv_photo_record);
        // The recorder is the latest dialog shown after the tap, so it is read right after the tap
        // and before any other dialog can open.
        Dialog recorder = ShadowDialog.getLatestDialog();
        TextView clock = recorder.findViewById(R.id.record_time_tv);
        recorder.findViewById(R.id.record_btn).performClick();
        // The first click starts recording and the second stops it once the clock reads 00:02, so
        // the upload must carry voice_time 2.
        assertTrue(app.until(() -> clock.getText().toString().equals("00:02")));
        recorder.findViewById(R.id.record_btn).performClick();
        assertTrue(app.until(() -> "已上传".equals(toast())));
        assertEquals("00:02", ((TextView) voice.findViewById(R.id.subjective_sound_time)).getText().toString());
        assertNotNull(app.server.find("subAnswers", "voice_time", "2"));

        View photo = page(subject, 1);
        // The picture is copied into the public pictures folder so that the photo picker has an
        // item to list at position 0.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cycle.png");
        picture.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/files/quiz/sample.png").toPath(), picture.toPath());
        tap(app, photo, R.id.iv_photo_record);
        Activity picker = app.until(PhotoPickerActivity.class);
        ListView list = first(picker.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        find(picker.getWindow().getDecorView(), "完成").performClick();
        // returnResult hands the picker's result back to the subject screen, after which the
        // add-description control is expected to show.
        app.returnResult();
        assertTrue(app.until(() -> photo.findViewById(R.id.add_desc_tv).isShown()));
        tap(app, photo, R.id.add_desc_tv);
        Dialog desc = ShadowDialog.getLatestDialog();
        ((EditText) desc.findViewById(R.id.edit_text)).setText("大海、云和雨");
        desc.findViewById(R.id.btn_send).performClick();
        assertTrue(app.until(() -> app.server.find("subAnswers", "desc", "大海、云和雨") != null));
        assertEquals("大海、云和雨", ((TextView) photo.findViewById(R.id.desans)).getText().toString());

        // Sharing asks for confirmation first; pressing the positive button must both toast
        // success and store a share marked is_sub 1.
        tap(app, photo, R.id.send2idea_ll);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.until(() -> "已成功发布".equals(toast())));
        assertNotNull(app.server.find("shares", "is_sub", "1"));

        ((ViewPager) subject.findViewById(R.id.view_pager)).setCurrentItem(1);
        app.run(400);
        app.screenshot("subject-last");
        TextView title = photo.findViewById(R.id.title_tv);
        View back = photo.findViewById(R.id.do_left), submit = photo.findViewById(R.id.sub_allcomplete);
        // The submit button's left edge must lie at or past the back button's width and its right
        // edge within the window, so the two never overlap and the button is not cut off.
        int[] at = new int[2];
        submit.getLocationOnScreen(at);
        assertEquals("第2/2题", title.getText().toString());
        assertTrue(title.getWidth() > 0 && title.isShown() && submit.isShown());
        assertTrue(at[0] >= back.getWidth() && at[0] + submit.getWidth() <= subject.getWindow().getDecorView().getWidth());
        tap(app, photo, R.id.sub_allcomplete);
        TaskCompleteActivity done = app.until(TaskCompleteActivity.class);
        assertTrue(app.until(() -> text(done, R.id.current_score).equals("30")));
        assertEquals("恭喜你完成主观题", text(done, R.id.complete_task_kind));
        app.click(R.id.btn_complete);
        app.until(BookDetailActivity.class);
        app.run(1500); // the detail's cover colour lands while it is open
        // None of the requests the server recorded in plain may end with /subject.
        for (String plain : app.server.plain) assertFalse(plain, plain.endsWith("/subject"));
    }

    @Test
    public void deniedMicrophoneAndEmptyDescriptionSaySo() throws Exception {
        AppDriver app = taskBook("森林里的小邮差");
        app.click(R.id.question_sub);
        SubjectActivity subject = app.until(SubjectActivity.class);
        assertTrue(app.until(() -> page(subject, 1) != null));
        // The latest dialog is kept so the test can prove that a denied microphone permission
        // opens no recorder dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        page(subject, 0).findViewById(R.id.tv_change_record).performClick();
        app.denyPermissions();
        app.run(200);
        assertEquals("请给予麦克风权限", toast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        tap(app, page(subject, 1), R.id.desc_changeiv);
        Dialog desc = ShadowDialog.getLatestDialog();
        ((EditText) desc.findViewById(R.id.edit_text)).setText("没发出的描述");
        desc.cancel(); // a tap outside closes it; the next opening is empty
        app.run(200);
        // The description dialog is opened again after the cancel, and sending it empty must toast
        // and leave the dialog showing.
        tap(app, page(subject, 1), R.id.desc_changeiv);
        desc = ShadowDialog.getLatestDialog();
        desc.findViewById(R.id.btn_send).performClick();
        assertEquals("描述不能为空！", toast());
        assertTrue(desc.isShowing());
    }

    @Test
    public void teacherSeesAStudentsAnswersReadOnly() throws Exception {
        AppDriver app = new AppDriver();
        // The teacher signs in with the second account pair, and bookId and gid are put into
        // SPUtils before ManagerActivity starts, since the test sets them itself instead of
        // navigating to them.
        app.signedIn("2", "2001");
        app.launch();
        Activity home = app.until(TeacherMainActivity.class);
        SPUtils.put(home, "bookId", "1");
        SPUtils.put(home, "gid", "1");
        ManagerActivity.startAction(home, "森林里的小邮差");
        ManagerActivity results = app.until(ManagerActivity.class);
        assertTrue(app.until(() -> find(results.getWindow().getDecorView(), "王小明") != null));
        // The student's name text is climbed up through its parents until a view holds the
        // tv_do_mark control, which is that student's row.
        View row = find(results.getWindow().getDecorView(), "王小明");
        while (row.findViewById(R.id.tv_do_mark) == null) row = (View) row.getParent();
        row.findViewById(R.id.tv_do_mark).performClick();
        SubjectActivity subject = app.until(SubjectActivity.class);
        assertTrue(app.until(() -> page(subject, 1) != null));
        View voice = page(subject, 0);
        View photo = page(subject, 1);
        assertEquals("王小明", ((TextView) voice.findViewById(R.id.subjective_sound_name)).getText().toString());
        assertTrue(voice.findViewById(R.id.voice_sub_ans).isShown());
        assertTrue(photo.findViewById(R.id.desans).isShown());
        // On the teacher's view the recording, sharing and submit controls are all hidden while
        // the answers stay visible.
        for (int id : new int[]{R.id.tv_change_record, R.id.send2idea_ll, R.id.first_op_ll}) assertFalse(voice.findViewById(id).isShown());
        for (int id : new int[]{R.id.sub_allcomplete, R.id.changeiv, R.id.desc_changeiv}) assertFalse(photo.findViewById(id).isShown());
    }

    @Test
    public void taskListShowsRunningAndEndedTasksWithTheirActions() throws Exception {
        AppDriver app = new AppDriver();
        app.signedIn("1", "1001");
        app.launch();
        // The running task shows seven days left, and its banner's first child opens the banner
        // detail.
        TaskMainFragment tasks = host(app, app.until(StudentMainActivity.class));
        assertNotNull(find(tasks.getView(), "剩余7天"));
        ((ViewGroup) first(tasks.getView(), Banner.class)).getChildAt(0).performClick();
        app.until(BannersDetailActivity.class);
        // Switching to ended tasks lists a different book; its view action opens the results for
        // that book and its summary loads a page whose URL ends in bid=2.
        find(tasks.getView(), "已结束任务").performClick();
        assertTrue(app.until(() -> find(tasks.getView(), "月亮上的兔子灯") != null));
        find(tasks.getView(), "查看").performClick();
        assertTrue(AppDriver.textsOf(app.until(ManagerActivity.class)).contains("月亮上的兔子灯"));
        find(tasks.getView(), "小结").performClick();
        WebTaskSummary summary = app.until(WebTaskSummary.class);
        assertTrue(shadowOf(first(summary.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().endsWith("bid=2"));
    }

    @Test
    public void aFailedSecondPageLoadsAgainAndItsTaskMovesOnceWhenDone() throws Exception {
        AppDriver app = new AppDriver();
        for (int i = 1; i <= 9; i++) { // nine tasks on a book already done come first: task 101 is on page 2
            // Each copy of task 101 gets id 201 to 209 and book 4, so with task states marking
            // book 4 finished these nine rows fill the first page.
            JsonObject t = app.server.find("tasks", "id", "101").deepCopy();
            t.addProperty("id", "20" + i);
            t.addProperty("bid", "4");
            app.server.list("tasks").add(t);
        }
        app.server.list("taskStates").add(JsonParser.parseString("{uid:'1001',bid:'4',readStatus:'1',objectStatus:'1',subjectStatus:'1'}"));
        app.signedIn("1", "1001");
        app.launch();
        StudentMainActivity home = app.until(StudentMainActivity.class);
        // The list is added by hand instead of through host(), because host() waits for 水滴去旅行,
        // which is only on the second page here.
        TaskMainFragment tasks = new TaskMainFragment();
        home.getSupportFragmentManager().beginTransaction().add(R.id.fl_body_stu, tasks).commit();
        assertTrue(app.until(() -> tasks.getView() != null && find(tasks.getView(), "森林里的小邮差") != null));
        app.run(500);
        // The next /tasks request alone answers with a 500, so the first pull-up fails with a
        // toast and the second loads page 2.
        app.server.answerNext.put("/tasks", StubServer.fail(500, null));
        ShelfTest.pullUp(app, tasks.getView());
        assertTrue(app.until(() -> "网络请求失败".equals(toast())));
        ShelfTest.pullUp(app, tasks.getView());
        assertTrue(app.until(() -> find(tasks.getView(), "水滴去旅行") != null));
        // Posting the done event for task 101 must move its row without adding a copy, leaving one
        // row for it and nine for the seeded copies.
        EventBus.getDefault().post(new newtaskData("101", "7", "10", "100", "1", "1", "1"));
        app.run(300);
        List<String> rows = ShelfTest.texts(tasks.getView());
        assertEquals(1, Collections.frequency(rows, "水滴去旅行"));
        assertEquals(9, Collections.frequency(rows, "会说话的石头"));
    }

    /** Student 1001 taps the book's row in the task list: its detail. */
    static AppDriver taskBook(String book) throws Exception {
        AppDriver app = new AppDriver();
        app.signedIn("1", "1001");
        app.launch();
        TaskMainFragment tasks = host(app, app.until(StudentMainActivity.class));
        // The book's text is climbed up through its parents to the row with id rv_item_dg, so the
        // book must be listed on the first page.
        View row = find(tasks.getView(), book);
        while (row.getId() != R.id.rv_item_dg) row = (View) row.getParent();
        row.performClick();
        app.until(BookDetailActivity.class);
        app.run(500);
        return app;
    }

    /** Shows the task list in the home's body, as a host would. */
    private static TaskMainFragment host(AppDriver app, StudentMainActivity home) throws Exception {
        TaskMainFragment tasks = new TaskMainFragment();
        home.getSupportFragmentManager().beginTransaction().add(R.id.fl_body_stu, tasks).commit();
        // The list counts as ready only once its view exists and shows 水滴去旅行, the row the quiz
        // tests open.
        assertTrue(app.until(() -> tasks.getView() != null && find(tasks.getView(), "水滴去旅行") != null));
        return tasks;
    }

    /**
     * Returns the view of page i in the activity's view_pager, or null when there is no adapter,
     * when there are fewer than i + 1 pages (i = 2 needs a count of 3), or when that page's view
     * is not made yet.
     */
    private static View page(Activity a, int i) {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter();
        return pages == null || pages.getCount() <= i ? null : pages.getItem(i).getView();
    }

    /**
     * Clicks the view with this id under root, then runs the app for 400 so that the click's
     * follow-up work is done before the next check.
     */
    private static void tap(AppDriver app, View root, int id) throws Exception {
        root.findViewById(id).performClick();
        app.run(400);
    }

    /**
     * Reads the text of a TextView found by id in the activity's window.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }



    /**
     * Searches depth-first, root first and then children in order, and returns the first view of
     * the type, or null when none matches.
     */
    private static <V> V first(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V f = first(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }
}
