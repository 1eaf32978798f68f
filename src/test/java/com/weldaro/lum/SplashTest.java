/*
 * Checks what the splash does with the version stored in the stub server's "upgrade" record
 * compared with the app's own 1.0.0. If the server's version is older, the app opens the login
 * screen. If it is newer, an update dialog appears, and confirming it downloads within the splash
 * and opens no other screen.
 */
package com.weldaro.lum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.weldaro.lum.ui.activity.LoginActivity;
import com.weldaro.lum.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Start the app: the splash checks the server's version, then opens the login screen or updates. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTest {

    @Test
    public void olderVersionAndNoJwtOpensLoginWithBothPages() throws Exception {
        AppDriver app = new AppDriver();
        app.server.store.getAsJsonObject("upgrade").addProperty("version", "0.10.1"); // older than 1.0.0, part by part
        app.launch();
        LoginActivity login = app.until(LoginActivity.class);
        app.run(300);
        assertTrue(login.findViewById(R.id.btn_class_num).isShown());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
        // The label shows the app's own version, whatever the server reported.
        assertEquals("version：1.0.0", ((TextView) login.findViewById(R.id.tv_current_version)).getText().toString());
        // The teacher login button only has to exist, because it sits on the page that is not
        // shown.
        assertNotNull(login.findViewById(R.id.teacher_btn_login));
    }

    @Test
    public void newerServerVersionShowsTheUpdate() throws Exception {
        AppDriver app = new AppDriver();
        app.server.store.getAsJsonObject("upgrade").addProperty("version", "1.0.1");
        SplashActivity splash = (SplashActivity) app.launch();
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog() != null));
        // confirm_ok accepts the update and starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        TextView update = splash.findViewById(R.id.tv_update);
        assertTrue(app.until(() -> "下载完成".equals(update.getText().toString())));
        assertEquals(View.VISIBLE, update.getVisibility());
        // Only the splash is open, so accepting the update opened no login.
        assertEquals(1, app.screens.size());
        // The upgrade address must never appear among the requests recorded in server.plain.
        assertFalse(app.server.plain.contains("api.example/upgrade"));
    }
}
