/*
 * Drives the home's profile tab for a student and a teacher, then the screens it opens: personal
 * info and avatar change, feedback, notices and settings. Each test signs in with a role and uid,
 * launches the app and opens the tab through profile(). Expected values are mostly taken from
 * app.server's stored data and from the intents returned by opens(). Before each test a picture
 * from the server's file folder is copied into the device's public Pictures folder so that the
 * photo picker has an image to offer. The picker is worked through its layout's child positions,
 * and the avatar is judged by the colour of its centre pixel.
 */
package com.weldaro.lum;

import static com.weldaro.lum.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.foamtrace.photopicker.PhotoPickerActivity;
import com.google.gson.JsonObject;
import com.weldaro.lum.ui.activity.BannersDetailActivity;
import com.weldaro.lum.ui.activity.FeedBackActivity;
import com.weldaro.lum.ui.activity.LoginActivity;
import com.weldaro.lum.ui.activity.PersonalInfo;
import com.weldaro.lum.ui.activity.Personal_ideaZoneActivity;
import com.weldaro.lum.ui.activity.SettingsActivity;
import com.weldaro.lum.ui.activity.student.MyNoticesActivity;
import com.weldaro.lum.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

/** Profile tab (student and teacher), personal info and avatar, feedback, notices and settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {

    /** Signs in, starts the app and opens the home's 我的 tab; answers the home. */
    private static Activity profile(AppDriver app, String role, String uid, int nameId, String name) throws Exception {
        // The role is given as a string ("1" for the student tests, "2" for the teacher test), and
        // the uid is the id the server data is keyed by.
        app.signedIn(role, uid);
        app.launch();
        assertTrue(app.until(() -> app.current().findViewById(R.id.tab_layout) != null));
        Activity home = app.current();
        ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        // Waiting for the name view to be shown and to hold the expected name means the profile's
        // data has arrived, not just its layout.
        assertTrue(app.until(() -> home.findViewById(nameId) != null && home.findViewById(nameId).isShown() && name.equals(text(home, nameId))));
        return home;
    }

    /** Taps a view of a screen; answers the intent of the screen it opens. */
    private static Intent opens(AppDriver app, Activity from, int id) throws Exception {
        // The screen count is taken before the click, so the wait ends only once a new activity
        // has been added, and its intent is the one returned.
        int n = app.screens.size();
        from.findViewById(id).performClick();
        assertTrue(app.until(() -> app.screens.size() > n));
        return app.current().getIntent();
    }

    /**
     * The same file is both the picture offered to the picker and the bytes that uploaded avatars
     * and feedback files are compared against.
     */
    private static final java.nio.file.Path PICTURE = StubServer.HOME.resolve("files/ad.png");

    /** A picture on the device, for the picker to offer. */
    @Before
    public void placePicture() throws Exception {
        // The Pictures folder may not exist in a fresh sandbox, so it is created before the copy.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.copy(PICTURE, new File(dir, "pic.png").toPath());
    }

    /** Checks the picture in the opened picker and returns to the caller. */
    private static void pickPicture(AppDriver app) throws Exception {
        // Checks a picture in the picker and then hands the picker's result back to the caller.
        choosePicture(app);
        app.returnResult();
    }

    /** Chooses the first picture in the picker, which then closes with its result. */
    private static void choosePicture(AppDriver app) throws Exception {
        PhotoPickerActivity picker = app.until(PhotoPickerActivity.class);
        // The picker is worked by position: the first child of its content view holds the photo
        // list at index 1 and the button that finishes the choice at index 2.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 0, 0);
        root.getChildAt(2).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The colour at the centre of the picture an image view shows (0 while none). */
    private static int centre(ImageView v) {
        // A Glide crossfade leaves a TransitionDrawable whose layer 1 is the newly loaded picture,
        // and getCurrent unwraps state or level drawables. Anything that is still not a Glide
        // bitmap yields 0, so colour checks keep waiting until the picture has loaded.
        Drawable d = v.getDrawable();
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
        if (d != null) d = d.getCurrent();
        if (!(d instanceof GlideBitmapDrawable)) return 0;
        Bitmap b = ((GlideBitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * The text of the app's confirm-style dialog, read from its confirm_content view.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content)).getText().toString();
    }

    /**
     * The share count is recomputed from the server's shares: those with uid 1001 and role "1".
     * Each of the three entries must open BannersDetailActivity with the matching profile link and
     * title.
     */
    @Test
    public void studentProfileShowsInfoAndOpensItsEntries() throws Exception {
        AppDriver app = new AppDriver();
        Activity home = profile(app, "1", "1001", R.id.txt_teacher_name, "王小明");
        assertTrue(app.texts().containsAll(Arrays.asList("阳光小学", "未完成")));
        long shares = app.server.filter("shares", "uid", "1001").stream().filter(s -> s.get("role").getAsString().equals("1")).count();
        assertEquals(String.valueOf(shares), text(home, R.id.txt_share_number));
        assertEquals("http://files.example/media/avatars/1001.png", SPUtils.getString(app.app(), "students_headimg", ""));
        JsonObject p = app.server.find("profiles", "uid", "1001");

        int[] entries = {R.id.measurement_number, R.id.reading_record, R.id.Term_task};
        String[] links = {"evaluationLink", "readingRecLink", "taskLink"}, titles = {"我的测评", "阅读记录", "我的任务"};
        // After the loop, i holds the intent from the task entry, the only one whose taskIntro is
        // checked.
        Intent i = null;
        for (int k = 0; k < entries.length; k++) {
            i = opens(app, home, entries[k]);
            assertEquals(BannersDetailActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(p.get(links[k]).getAsString() + titles[k], i.getStringExtra("url") + i.getStringExtra("title"));
        }
        assertEquals(p.get("taskIntro").getAsString(), i.getStringExtra("taskIntro"));
        i = opens(app, home, R.id.share_number);
        assertEquals(Personal_ideaZoneActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("王小明", i.getStringExtra("idea_sidName"));
    }

    @Test
    public void teacherProfileShowsCountsAndOpensItsEntries() throws Exception {
        AppDriver app = new AppDriver();
        Activity home = profile(app, "2", "2001", R.id.user_name, "陈老师");
        // Index 0 is the first screen launched, which must be finishing once the teacher's home
        // has taken over.
        assertTrue(app.screens.get(0).get().isFinishing()); // the splash gives way to the teacher's home
        int tasks = app.server.filter("tasks", "classId", "1").size() + app.server.filter("tasks", "classId", "2").size();
        assertEquals(Arrays.asList("2", "4", String.valueOf(tasks), "阳光小学"), Arrays.asList(text(home, R.id.class_num),
                text(home, R.id.stu_num), text(home, R.id.task_num), text(home, R.id.user_school)));

        int[] entries = {R.id.ll_feedback, R.id.ll_my_notices, R.id.ll_settingview};
        Class<?>[] screens = {FeedBackActivity.class, MyNoticesActivity.class, SettingsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), opens(app, home, entries[i]).getComponent().getClassName());
        }
        assertEquals("http://api.example/web/migu.html", opens(app, home, R.id.ll_bindaccount).getStringExtra("url"));
        assertEquals("陈老师", opens(app, home, R.id.tv_my_ideadata).getStringExtra("idea_sidName"));
        // For a teacher, the class row in personal info must stay hidden.
        opens(app, home, R.id.user_icon);
        PersonalInfo info = app.until(PersonalInfo.class);
        assertTrue(app.until(() -> app.texts().contains("teacher01")));
        assertFalse(info.findViewById(R.id.rl_user_classnum).isShown());
    }

    /**
     * The avatar from the server must show with a red channel above 200 before the change, and the
     * uploaded picture with a blue channel above 200 after it, so the colour tells which image is
     * on screen.
     */
    @Test
    public void personalInfoShowsTheClassAndChangesTheAvatar() throws Exception {
        AppDriver app = new AppDriver();
        Activity home = profile(app, "1", "1001", R.id.txt_teacher_name, "王小明");
        opens(app, home, R.id.stu_icon);
        PersonalInfo info = app.until(PersonalInfo.class);
        assertTrue(app.until(() -> app.texts().containsAll(Arrays.asList("三年级1班", "100101", "13800000001"))));
        ImageView head = info.findViewById(R.id.iv_head);
        assertTrue(app.until(() -> Color.red(centre(head)) > 200));

        int screens = app.screens.size();
        info.findViewById(R.id.rl_head_icon).performClick();
        // With the camera permission refused, a toast is shown and no new screen opens.
        app.denyPermissions();
        assertEquals("请给予相机权限", toast());
        app.run(200);
        assertEquals(screens, app.screens.size());

        // Only the next call to /portrait/update fails with status 500, so the first pick shows
        // the network-failure toast and the second upload succeeds.
        app.server.answerNext.put("/portrait/update", StubServer.fail(500, null));
        app.click(R.id.rl_head_icon);
        pickPicture(app);
        assertTrue(app.until(() -> "网络请求失败".equals(toast())));
        app.click(R.id.rl_head_icon);
        pickPicture(app);
        assertTrue(app.until(() -> "已修改".equals(toast())));
        // Neither the student-data request nor the portrait update may show up in
        // app.server.plain.
        assertFalse(app.server.plain.contains("api.quiz.example/student/data"));
        assertFalse(app.server.plain.contains("api.quiz.example/portrait/update"));
        // The stored avatar path must start with /avatars/1001-, and its bytes on the server must
        // equal the picture chosen in the picker.
        String avatar = app.server.find("students", "sid", "1001").get("students_headimg").getAsString();
        assertTrue(avatar, avatar.startsWith("/avatars/1001-"));
        assertTrue(Arrays.equals(Files.readAllBytes(PICTURE), app.server.files.get(avatar.substring(1))));
        assertTrue(app.until(() -> Color.blue(centre(head)) > 200));
    }

    /**
     * An empty submit is refused, and 85 characters are cut to the 80-character limit with a
     * toast. A submit made while the chosen picture is still being compressed is refused too. Once
     * the grid shows the one picture, the text, phone number and picture bytes must reach the
     * server's feedback list.
     */
    @Test
    public void feedbackIsCutRefusedEmptyAndSentWithAPicture() throws Exception {
        AppDriver app = new AppDriver();
        Activity home = profile(app, "1", "1001", R.id.txt_teacher_name, "王小明");
        opens(app, home, R.id.ll_feedback);
        FeedBackActivity feedback = app.until(FeedBackActivity.class);
        app.click(R.id.submit_feedback_btn);
        assertEquals("请填写问题描述", toast());

        EditText text = feedback.findViewById(R.id.edit_feed_back);
        text.setText("书".repeat(85));
        assertEquals(80, text.getText().length());
        assertEquals("已超出最大字数限制80字", toast());
        ((EditText) feedback.findViewById(R.id.edit_phone)).setText("13800000009");
        app.click(R.id.btnMuilt);
        // Here the driver's deliverResult is used in place of returnResult to bring the picker's
        // result back to the feedback screen.
        choosePicture(app);
        app.deliverResult();
        feedback.findViewById(R.id.submit_feedback_btn).performClick(); // before the picture's compression has ended
        assertEquals("图片处理中，请稍后提交", toast());
        GridView grid = feedback.findViewById(R.id.gridView);
        assertTrue(app.until(() -> grid.isShown() && grid.getAdapter().getCount() == 1));
        // The extra 500 ms gives the compression time to finish after the grid has appeared,
        // before the real submit.
        app.run(500);
        app.click(R.id.submit_feedback_btn);
        assertTrue(app.until(() -> "已上传".equals(toast())));
        JsonObject sent = app.server.list("feedback").get(0).getAsJsonObject();
        assertEquals("书".repeat(80), sent.get("title").getAsString());
        assertEquals("13800000009", sent.get("tel").getAsString());
        assertTrue(Arrays.equals(Files.readAllBytes(PICTURE), app.server.files.get(sent.getAsJsonArray("files").get(0).getAsString())));
        assertTrue(app.until(feedback::isFinishing));
    }

    @Test
    public void noticesListTheUsersNotices() throws Exception {
        AppDriver app = new AppDriver();
        Activity home = profile(app, "1", "1001", R.id.txt_teacher_name, "王小明");
        opens(app, home, R.id.ll_my_notices);
        app.until(MyNoticesActivity.class);
        // The user's notices must all be listed, while the class-completion notice must not appear
        // for this student.
        assertTrue(app.until(() -> app.texts().containsAll(Arrays.asList("阅读任务", "老师布置了新的阅读任务：《森林里的小邮差》", "寒假阅读活动即将开始"))));
        assertFalse(app.texts().contains("三年级1班有3位同学完成了任务"));
    }

    @Test
    public void settingsClearTheCacheCheckTheVersionAndLogOut() throws Exception {
        AppDriver app = new AppDriver();
        // A 4096-byte file in the cache folder makes sure the cache size shown is not "0K" before
        // clearing.
        Files.write(new File(app.app().getCacheDir(), "cached").toPath(), new byte[4096]);
        Activity home = profile(app, "1", "1001", R.id.txt_teacher_name, "王小明");
        // The push account is named uid_role, "1001_1" here. Its presence after sign-in and its
        // removal after logout bracket the session.
        assertTrue(app.until(() -> app.server.find("pushAccounts", "account", "1001_1") != null));
        opens(app, home, R.id.ll_settingview);
        SettingsActivity settings = app.until(SettingsActivity.class);
        TextView cache = settings.findViewById(R.id.clear_cache_num);
        assertNotEquals("0K", cache.getText().toString());
        assertTrue(app.texts().contains("1.0.0版本"));
        app.click(R.id.clear_cache);
        assertEquals("0K", cache.getText().toString());

        app.click(R.id.check_version);
        assertTrue(app.until(() -> "已是最新版本".equals(toast())));
        // Raising the server's upgrade version turns the next check into an update offer that
        // first asks for a permission.
        app.server.store.getAsJsonObject("upgrade").addProperty("version", "10.0"); // newer than 1.0.0, part by part
        app.run(200);
        settings.findViewById(R.id.check_version).performClick();
        // the driver's until would grant the request, which this user refuses: wait for it here, for at most 15 s
        long end = System.currentTimeMillis() + 15000;
        // Each pass fails the test once 15 s have passed, and otherwise idles the main looper for
        // 50 ms and sleeps 10 ms so that background work can post the request.
        while (shadowOf(settings).getLastRequestedPermission() == null) {
            assertTrue("no permission request", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        app.denyPermissions();
        assertEquals("请给出相应权限", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        // This time the driver's until grants the permission while waiting, so the new-version
        // dialog appears.
        app.click(R.id.check_version);
        assertTrue(app.until(() -> dialogText().startsWith("发现新版本 10.0")));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(app.server.plain.contains("api.example/upgrade"));

        // Logging out must open the login screen, finish the home, clear the stored jwt and remove
        // the push account from the server.
        app.click(R.id.exit);
        app.until(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", SPUtils.getString(app.app(), "jwt", ""));
        assertTrue(app.until(() -> app.server.find("pushAccounts", "account", "1001_1") == null));
    }
}
