package com.weldaro.lum;

import static com.weldaro.lum.StudentLoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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
import com.weldaro.lum.ui.activity.student.MyCollectionActivity;
import com.weldaro.lum.ui.activity.student.MyNoticesActivity;
import com.weldaro.lum.ui.activity.teacher.MyclassReporActivity;
import com.weldaro.lum.utils.SPUtils;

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
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {

    /** Signs in, starts the app and opens the home's 我的 tab; answers the home. */
    private static Activity profile(AppDriver app, String role, String uid, int nameId, String name) throws Exception {
        app.signedIn(role, uid);
        app.launch();
        assertTrue(app.until(() -> app.current().findViewById(R.id.tab_layout) != null));
        Activity home = app.current();
        ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        assertTrue(app.until(() -> {
            TextView shown = home.findViewById(nameId);
            return shown != null && shown.isShown() && name.equals(shown.getText().toString());
        }));
        return home;
    }

    /** Taps a view of a screen; answers the intent of the screen it opens. */
    private static Intent opens(AppDriver app, Activity from, int id) throws Exception {
        int n = app.screens.size();
        from.findViewById(id).performClick();
        assertTrue(app.until(() -> app.screens.size() > n));
        return app.current().getIntent();
    }

    /** Places a picture on the device, checks it in the opened picker, and returns to the caller. */
    private static byte[] pickPicture(AppDriver app) throws Exception {
        PhotoPickerActivity picker = app.until(PhotoPickerActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        list.performItemClick(null, 0, 0);
        root.getChildAt(2).performClick();
        app.returnResult();
        return Files.readAllBytes(StubServer.HOME.resolve("files/ad.png"));
    }

    private static void placePicture() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.copy(StubServer.HOME.resolve("files/ad.png"), new File(dir, "pic.png").toPath());
    }

    /** Whether the centre of the picture an image view shows has about the given colour. */
    private static boolean shows(ImageView v, int r, int g, int b) {
        int c = centre(v);
        return Math.abs(Color.red(c) - r) + Math.abs(Color.green(c) - g) + Math.abs(Color.blue(c) - b) < 16;
    }

    private static int centre(ImageView v) {
        Drawable d = v.getDrawable();
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
        if (d != null) d = d.getCurrent();
        if (!(d instanceof GlideBitmapDrawable)) return 0;
        Bitmap b = ((GlideBitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void studentProfileShowsInfoAndOpensItsEntries() throws Exception {
        AppDriver app = new AppDriver();
        Activity home = profile(app, "1", "1001", R.id.txt_teacher_name, "王小明");
        assertTrue(app.texts().containsAll(Arrays.asList("阳光小学", "未完成")));
        long shares = app.server.filter("shares", "uid", "1001").stream().filter(s -> s.get("role").getAsString().equals("1")).count();
        assertEquals(String.valueOf(shares), ((TextView) home.findViewById(R.id.txt_share_number)).getText().toString());
        assertEquals("http://files.example/media/avatars/1001.png", SPUtils.getString(app.app(), "students_headimg", ""));
        JsonObject p = app.server.find("profiles", "uid", "1001");

        Intent i = opens(app, home, R.id.measurement_number);
        assertEquals(BannersDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(p.get("evaluationLink").getAsString(), i.getStringExtra("url"));
        assertEquals("我的测评", i.getStringExtra("title"));
        assertEquals(p.get("readingRecLink").getAsString(), opens(app, home, R.id.reading_record).getStringExtra("url"));
        i = opens(app, home, R.id.Term_task);
        assertEquals(p.get("taskLink").getAsString(), i.getStringExtra("url"));
        assertEquals(p.get("taskIntro").getAsString(), i.getStringExtra("taskIntro"));
        i = opens(app, home, R.id.share_number);
        assertEquals(Personal_ideaZoneActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("王小明", i.getStringExtra("idea_sidName"));
        app.screenshotOf(home, "p-student");
    }

    @Test
    public void teacherProfileShowsCountsAndOpensItsEntries() throws Exception {
        AppDriver app = new AppDriver();
        Activity home = profile(app, "2", "2001", R.id.user_name, "陈老师");
        int tasks = app.server.filter("tasks", "classId", "1").size() + app.server.filter("tasks", "classId", "2").size();
        assertEquals("2", ((TextView) home.findViewById(R.id.class_num)).getText().toString());
        assertEquals("4", ((TextView) home.findViewById(R.id.stu_num)).getText().toString());
        assertEquals(String.valueOf(tasks), ((TextView) home.findViewById(R.id.task_num)).getText().toString());
        assertEquals("阳光小学", ((TextView) home.findViewById(R.id.user_school)).getText().toString());
        app.run(1000); app.screenshot("p-teacher");

        assertEquals(FeedBackActivity.class.getName(), opens(app, home, R.id.ll_feedback).getComponent().getClassName());
        assertEquals(MyNoticesActivity.class.getName(), opens(app, home, R.id.ll_my_notices).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), opens(app, home, R.id.ll_settingview).getComponent().getClassName());
        assertEquals(MyclassReporActivity.class.getName(), opens(app, home, R.id.tv_class_report).getComponent().getClassName());
        assertEquals(MyCollectionActivity.class.getName(), opens(app, home, R.id.tv_mycollection).getComponent().getClassName());
        assertEquals("http://api.example/web/migu.html", opens(app, home, R.id.ll_bindaccount).getStringExtra("url"));
        assertEquals("陈老师", opens(app, home, R.id.tv_my_ideadata).getStringExtra("idea_sidName"));
        opens(app, home, R.id.user_icon);
        PersonalInfo info = app.until(PersonalInfo.class);
        assertTrue(app.until(() -> app.texts().contains("teacher01")));
        assertFalse(info.findViewById(R.id.rl_user_classnum).isShown());
    }

    @Test
    public void personalInfoShowsTheClassAndChangesTheAvatar() throws Exception {
        AppDriver app = new AppDriver();
        Activity home = profile(app, "1", "1001", R.id.txt_teacher_name, "王小明");
        opens(app, home, R.id.stu_icon);
        PersonalInfo info = app.until(PersonalInfo.class);
        assertTrue(app.until(() -> app.texts().containsAll(Arrays.asList("三年级1班", "100101", "13800000001"))));
        ImageView head = info.findViewById(R.id.iv_head);
        assertTrue(app.until(() -> shows(head, 229, 115, 115)));

        int screens = app.screens.size();
        info.findViewById(R.id.rl_head_icon).performClick();
        app.denyPermissions();
        assertEquals("请给予相机权限", toast());
        app.run(200);
        assertEquals(screens, app.screens.size());

        placePicture();
        app.click(R.id.rl_head_icon);
        byte[] picture = pickPicture(app);
        assertTrue(app.until(() -> "已修改".equals(toast())));
        String avatar = app.server.find("students", "sid", "1001").get("students_headimg").getAsString();
        assertTrue(avatar, avatar.startsWith("/avatars/1001-"));
        assertTrue(Arrays.equals(picture, app.server.files.get(avatar.substring(1))));
        assertTrue(app.until(() -> shows(head, 79, 195, 247)));
        app.run(500); app.screenshot("p-info");
    }

    @Test
    public void feedbackIsCutRefusedEmptyAndSentWithAPicture() throws Exception {
        AppDriver app = new AppDriver();
        Activity home = profile(app, "1", "1001", R.id.txt_teacher_name, "王小明");
        opens(app, home, R.id.ll_feedback);
        FeedBackActivity feedback = app.until(FeedBackActivity.class);
        app.click(R.id.submit_feedback_btn);
        assertEquals("请填写问题描述", toast());

        EditText text = feedback.findViewById(R.id.edit_feed_back);
        char[] longText = new char[85];
        Arrays.fill(longText, '书');
        text.setText(new String(longText));
        assertEquals(80, text.getText().length());
        assertEquals("已超出最大字数限制80字", toast());
        ((EditText) feedback.findViewById(R.id.edit_phone)).setText("13800000009");
        placePicture();
        app.click(R.id.btnMuilt);
        byte[] picture = pickPicture(app);
        GridView grid = feedback.findViewById(R.id.gridView);
        assertTrue(app.until(() -> grid.isShown() && grid.getAdapter().getCount() == 1));
        app.run(1000); app.screenshot("p-feedback");
        app.run(500);
        app.click(R.id.submit_feedback_btn);
        assertTrue(app.until(() -> "已上传".equals(toast())));
        JsonObject sent = app.server.list("feedback").get(0).getAsJsonObject();
        assertEquals(new String(longText, 0, 80), sent.get("title").getAsString());
        assertEquals("13800000009", sent.get("tel").getAsString());
        assertTrue(Arrays.equals(picture, app.server.files.get(sent.getAsJsonArray("files").get(0).getAsString())));
        assertTrue(app.until(feedback::isFinishing));
    }

    @Test
    public void noticesListTheUsersNotices() throws Exception {
        AppDriver app = new AppDriver();
        Activity home = profile(app, "1", "1001", R.id.txt_teacher_name, "王小明");
        opens(app, home, R.id.ll_my_notices);
        app.until(MyNoticesActivity.class);
        assertTrue(app.until(() -> app.texts().containsAll(Arrays.asList("阅读任务", "老师布置了新的阅读任务：《森林里的小邮差》", "寒假阅读活动即将开始"))));
        assertFalse(app.texts().contains("三年级1班有3位同学完成了任务"));
        app.screenshot("p-notices");
    }

    @Test
    public void settingsClearTheCacheCheckTheVersionAndLogOut() throws Exception {
        AppDriver app = new AppDriver();
        Files.write(new File(app.app().getCacheDir(), "cached").toPath(), new byte[4096]);
        Activity home = profile(app, "1", "1001", R.id.txt_teacher_name, "王小明");
        assertTrue(app.until(() -> app.server.find("pushAccounts", "account", "1001_1") != null));
        opens(app, home, R.id.ll_settingview);
        SettingsActivity settings = app.until(SettingsActivity.class);
        TextView cache = settings.findViewById(R.id.clear_cache_num);
        assertNotEquals("0K", cache.getText().toString());
        assertTrue(app.texts().contains("1.0.0版本"));
        app.screenshot("p-settings");
        app.click(R.id.clear_cache);
        assertEquals("0K", cache.getText().toString());

        app.click(R.id.check_version);
        assertTrue(app.until(() -> "已是最新版本".equals(toast())));
        app.server.store.getAsJsonObject("upgrade").addProperty("version", "1.0.1");
        app.run(200);
        settings.findViewById(R.id.check_version).performClick();
        for (long end = System.currentTimeMillis() + 15000; shadowOf(settings).getLastRequestedPermission() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        app.denyPermissions();
        assertEquals("请给出相应权限", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        app.click(R.id.check_version);
        assertTrue(app.until(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content)).getText().toString().startsWith("发现新版本 1.0.1")));
        ShadowDialog.getLatestDialog().dismiss();

        app.click(R.id.exit);
        app.until(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", SPUtils.getString(app.app(), "jwt", ""));
        assertTrue(app.until(() -> app.server.find("pushAccounts", "account", "1001_1") == null));
        assertNotNull(app.current().findViewById(R.id.btn_class_num));
    }
}
