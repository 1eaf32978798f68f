/*
 * Covers the student login, where a class number leads to the class's roster and an avatar plus
 * PIN signs the student in. It also covers the student home: the push account, the ad popup, the
 * four tabs and the back key. Each test starts a fresh AppDriver. Some put a failure into
 * server.answerNext to check one error path before a normal answer follows. Test state is read
 * back from SPUtils, the local highlight table and the stub server's records.
 */
package com.weldaro.lum;

import static com.weldaro.lum.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.gallelio.sqlite.DbAdapter;
import com.weldaro.lum.searchview.SingleSearchActivity;
import com.weldaro.lum.ui.activity.LoginActivity;
import com.weldaro.lum.ui.activity.student.LoginSecondActivity;
import com.weldaro.lum.ui.activity.student.StudentMainActivity;
import com.weldaro.lum.ui.fragment.IdeaMainFragment;
import com.weldaro.lum.ui.fragment.student.ActCenterFragment;
import com.weldaro.lum.ui.fragment.student.PersonalFragment;
import com.weldaro.lum.ui.fragment.student.ShelfMainFragment;
import com.weldaro.lum.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Student login (class number, then avatar and PIN) and the student home with its four tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StudentLoginTest extends AppTest {


    /** The ad popup if it shows (a plain Dialog, unlike the loading dialogs). */
    private static Dialog adDialog() {
        // getShownDialogs also keeps dialogs that were shown earlier, so isShowing is checked as
        // well.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The exact-class check skips every Dialog subclass, so loading dialogs never count as
            // the ad.
            if (d.getClass() == Dialog.class && d.isShowing()) return d;
        }
        return null;
    }

    /**
     * Launches the app, enters the class number, presses login and returns the roster screen that
     * follows.
     */
    private static LoginSecondActivity classNumber(AppDriver app, String number) throws Exception {
        app.launch();
        LoginActivity login = app.until(LoginActivity.class);
        // The pause lets the login screen lay out before the number is typed.
        app.run(200);
        ((EditText) login.findViewById(R.id.btn_class_num)).setText(number);
        app.click(R.id.btn_login);
        return app.until(LoginSecondActivity.class);
    }

    @Test
    public void classNumberOpensTheRosterAndBadNumbersStay() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        LoginActivity login = app.until(LoginActivity.class);
        app.run(200);
        EditText number = login.findViewById(R.id.btn_class_num);
        app.click(R.id.btn_login);
        // An empty number is rejected locally, so its toast is there at once, with no waiting.
        assertEquals("请输入班级号", toast());
        number.setText("999999");
        app.click(R.id.btn_login);
        assertTrue(app.until(() -> "班级号不存在".equals(toast())));
        // An unknown class number keeps the login screen open.
        assertTrue(app.current() instanceof LoginActivity);

        number.setText("100102");
        app.click(R.id.btn_login);
        LoginSecondActivity second = app.until(LoginSecondActivity.class);
        // Class 100102 passes its grade to the roster as the "gradeId" extra.
        assertEquals("2", second.getIntent().getStringExtra("gradeId"));
    }

    @Test
    public void avatarAndPinLogIn() throws Exception {
        AppDriver app = new AppDriver();
        LoginSecondActivity second = classNumber(app, "100101");
        RecyclerView grid = second.findViewById(R.id.recyclerView);
        // Class 100101 has three students, one grid cell each.
        assertTrue(app.until(() -> grid.getChildCount() == 3));
        app.run(200);
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("三年级1班", "阳光小学", "王小明", "李小红", "张小华")));
        app.screenshot("stu-login-roster");

        grid.getChildAt(0).findViewById(R.id.stu_icon).performClick();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog pin = ShadowDialog.getLatestDialog();
        // The PIN dialog's second child is the input. Setting four digits submits it, with no
        // button pressed.
        EditText digits = (EditText) ((ViewGroup) pin.findViewById(R.id.pin_num)).getChildAt(1);
        // The first PIN try fails on the network, so the toast below comes from the request and
        // not from the PIN.
        app.server.answerNext.put("/student/login", StubServer.fail(500, null));
        digits.setText("1111");
        assertTrue(app.until(() -> "网络请求失败".equals(toast())));
        digits.setText("9999");
        assertTrue(app.until(() -> "密码错误".equals(toast())));
        assertTrue(app.current() instanceof LoginSecondActivity);
        // Neither a failed nor a wrong PIN stores a jwt.
        assertEquals("", SPUtils.getString(app.app(), "jwt", ""));

        digits.setText("1234");
        StudentMainActivity home = app.until(StudentMainActivity.class);
        // A successful login finishes the roster screen, so back does not return to it.
        assertTrue(second.isFinishing());
        assertEquals("王小明", SPUtils.getString(app.app(), "students_name", ""));
        assertEquals("1001", SPUtils.getString(app.app(), "sid", ""));
        // The stored jwt must be one that the stub server issued.
        assertTrue(app.server.tokens.containsKey(SPUtils.getString(app.app(), "jwt", "")));
        assertTrue(home.findViewById(R.id.tab_layout).isShown());
        assertTrue(app.until(() -> {
            // The highlight rows arrive through a sync after login, so the query is polled and the
            // cursor is closed on every try.
            Cursor c = DbAdapter.mDatabase.rawQuery("select content from highlight_table", null);
            boolean synced = c.moveToFirst() && "春天来了".equals(c.getString(0));
            c.close();
            return synced;
        }));
        assertEquals("0", SPUtils.getString(app.app(), "relogin", ""));
    }

    @Test
    public void closeGoesBackToTheClassNumber() throws Exception {
        AppDriver app = new AppDriver();
        app.server.answerNext.put("/students", StubServer.fail(500, null));
        LoginSecondActivity second = classNumber(app, "100101");
        assertTrue(app.until(() -> "网络请求失败".equals(toast())));
        app.click(R.id.ll_close);
        assertTrue(second.isFinishing());
        app.until(LoginActivity.class);
    }

    @Test
    public void homeDecodesPushesShowsTheAdAndSwitchesTabs() throws Exception {
        AppDriver app = new AppDriver();
        app.signedIn("1", "1001");
        app.launch();
        StudentMainActivity home = app.until(StudentMainActivity.class);
        assertEquals("1001", SPUtils.getString(app.app(), "sid", ""));
        // The push account is named from the uid and the login type, here 1001_1.
        assertTrue(app.until(() -> app.server.find("pushAccounts", "account", "1001_1") != null));
        assertTrue(app.until(() -> adDialog() != null));
        ImageView ad = (ImageView) ((ViewGroup) adDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The ad counts as loaded once its image view is laid out and has a drawable.
        assertTrue(app.until(() -> ad.getWidth() > 0 && ad.getDrawable() != null));
        // The shown ad's key is stored, and a launch with the same key skips the ad.
        assertEquals("ad-1", SPUtils.getString(app.app(), "key", ""));
        adDialog().dismiss();

        Class<?>[] tabs = {IdeaMainFragment.class, ActCenterFragment.class, ShelfMainFragment.class, PersonalFragment.class};
        ViewGroup bar = home.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.length; i++) {
            bar.getChildAt(i).performClick();
            app.run(300);
            android.support.v4.app.Fragment f = null;
            // The tab fragments are only reachable through the activity's fields, so the test
            // reads the field of each fragment type. If no field has that type, f stays null.
            for (java.lang.reflect.Field field : StudentMainActivity.class.getDeclaredFields()) {
                if (field.getType() == tabs[i]) {
                    field.setAccessible(true);
                    f = (android.support.v4.app.Fragment) field.get(home);
                }
            }
            assertTrue(tabs[i].getSimpleName(), !f.isHidden() && f.getView().isShown());
        }

        // Index 2 is the shelf tab, which holds the search entry.
        bar.getChildAt(2).performClick();
        app.run(200);
        app.click(R.id.v_search);
        app.until(SingleSearchActivity.class);
    }

    @Test
    public void storedJwtOpensHomeDirectlyWithoutTheSameAdAgain() throws Exception {
        AppDriver app = new AppDriver();
        app.signedIn("1", "1001");
        // Storing the current ad's key before launch stops the ad from showing again.
        SPUtils.put(app.app(), "key", "ad-1");
        app.launch();
        StudentMainActivity home = app.until(StudentMainActivity.class);
        app.run(1500);
        // Two screens, splash and home, so a stored jwt skips the login screen.
        assertEquals(2, app.screens.size());
        assertNull(adDialog());
        assertTrue(home.findViewById(R.id.tab_layout).isShown());

        // The first back press only shows a toast and leaves the home open.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
