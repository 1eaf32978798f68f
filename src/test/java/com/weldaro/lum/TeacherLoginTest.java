/*
 * Covers the teacher login: WeChat sign-in, phone binding for a WeChat account with no teacher
 * bound, and the password page. It also checks that a stored teacher jwt opens the teacher home.
 * WeChat is played by the tests themselves. installWechat registers a package so the SDK sees
 * WeChat as installed, and wechatAnswers hands the app's entry activity a sign-in response as
 * WeChat would. Each test stores its driver in the app field and checks the result through
 * screens, toasts, SPUtils and the stub server's records.
 */
package com.weldaro.lum;

import static com.weldaro.lum.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.searchview.SingleSearchActivity;
import com.weldaro.lum.ui.activity.LoginActivity;
import com.weldaro.lum.ui.activity.RegiPhoneActivity;
import com.weldaro.lum.ui.activity.student.StudentMainActivity;
import com.weldaro.lum.ui.activity.teacher.CeshiActivity;
import com.weldaro.lum.ui.activity.teacher.TeacherMainActivity;
import com.weldaro.lum.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Teacher login (WeChat, phone binding, password page) and the teacher home with its tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TeacherLoginTest extends AppTest {


    /**
     * Each test sets this field itself before using it.
     */
    private AppDriver app;

    /** Starts the app and goes to the login screen's teacher page. */
    private static LoginActivity teacherPage(AppDriver app, boolean wechatInstalled) throws Exception {
        // WeChat has to be installed before launch for the login to see it from the start.
        if (wechatInstalled) installWechat(app);
        app.launch();
        LoginActivity login = app.until(LoginActivity.class);
        app.run(200);
        // linear_wexin switches the login screen to its teacher page.
        app.click(R.id.linear_wexin);
        return login;
    }

    /** A WeChat app on the device (not WeChat's signature: the SDK sends it nothing, the test answers for it). */
    private static void installWechat(AppDriver app) {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature("00")};
        // Adding the package to Robolectric's package manager is enough for the SDK's installed
        // check to pass.
        shadowOf(app.app().getPackageManager()).installPackage(wx);
    }

    /** Plays the WeChat app: answers the sign-in request by starting the app's entry activity with its response. */
    private static void wechatAnswers(AppDriver app, int errCode, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The token marks the bundle as a message, so the entry activity treats it as a response.
        b.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.app().getPackageName();
        // The target is the app's own entry activity: its package name plus the SDK's default
        // entry class name.
        args.targetClassName = args.targetPkgName + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME;
        args.bundle = b;
        // The content names the app's WeChat app id, so the response is matched to this app.
        args.content = "weixin://sendresp?appid=" + AppConstant.WECHAT_APPID;
        // The wrapper reports WeChat's package name, so the message appears to come from WeChat.
        Context wechat = new ContextWrapper(app.app()) {
            @Override
            public String getPackageName() {
                return MMessageActV2.MM_ENTRY_PACKAGE_NAME;
            }
        };
        // send starts the app's entry activity with these arguments, as WeChat would.
        MMessageActV2.send(wechat, args);
    }

    @Test
    public void wechatLoginOpensTheTeacherHome() throws Exception {
        app = new AppDriver();
        teacherPage(app, true);
        app.click(R.id.teacher_btn_login);
        // Pressing login shows a waiting dialog until WeChat answers.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The code wx-code-2001 belongs to teacher 2001, who is already bound.
        wechatAnswers(app, BaseResp.ErrCode.ERR_OK, "wx-code-2001");
        app.until(TeacherMainActivity.class);
        app.run(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Type "2" is stored as the last login type, the same type that opens the teacher home.
        assertEquals("2", SPUtils.getString(app.app(), "last_login_type", ""));
        assertEquals("2001", SPUtils.getString(app.app(), "sid", ""));
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("创享圈", "创享", "活动", "书架", "我的")));
        // The push account is named from uid and type, here 2001_2.
        assertNotNull(app.server.find("pushAccounts", "account", "2001_2"));
        assertNull(app.server.find("wechatCodes", "code", "wx-code-2001")); // a code is good once
        app.screenshot("teacher-home");
    }

    @Test
    public void wechatMissingOrDeniedStaysOnTheTeacherPage() throws Exception {
        app = new AppDriver();
        teacherPage(app, false);
        app.click(R.id.teacher_btn_login);
        // Without WeChat installed, the app only shows this toast and opens no dialog.
        assertEquals("您还没有安装微信，请先安装微信客户端", toast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // WeChat can be installed after launch and the second press still reaches it.
        installWechat(app);
        app.click(R.id.teacher_btn_login);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A denied answer carries no code.
        wechatAnswers(app, BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertTrue(app.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        app.run(1000);
        assertEquals(3, app.screens.size()); // splash, login and the entry activity, nothing after
        // The login screen, the second screen in the list, is still open.
        assertFalse(app.screens.get(1).get().isFinishing());
        assertEquals("", SPUtils.getString(app.app(), "jwt", ""));
    }

    @Test
    public void unboundWechatBindsAPhone() throws Exception {
        app = new AppDriver();
        teacherPage(app, true);
        app.click(R.id.teacher_btn_login);
        // The code wx-code-2002 has no teacher bound, so the app goes to phone binding.
        wechatAnswers(app, BaseResp.ErrCode.ERR_OK, "wx-code-2002");
        RegiPhoneActivity bind = app.until(RegiPhoneActivity.class);
        // The teacher name field arrives filled in.
        assertEquals("刘老师", ((EditText) bind.findViewById(R.id.teacher_name)).getText().toString());
        EditText phone = bind.findViewById(R.id.teacher_btn_num);
        EditText code = bind.findViewById(R.id.teacher_btn_num1);
        // Ten digits is rejected locally, so its toast is there at once.
        phone.setText("1390000000");
        app.click(R.id.btn_login);
        assertEquals("手机号格式不合法", toast());
        phone.setText("13900000002");
        // txt_selector requests an SMS code, which the server records under the number, and then
        // starts a countdown.
        app.click(R.id.txt_selector);
        assertTrue(app.until(() -> app.server.find("smsCodes", "mobile", "13900000002") != null));
        assertTrue(((TextView) bind.findViewById(R.id.txt_selector)).getText().toString().endsWith("秒"));
        // A two-digit code is rejected locally, before any request.
        code.setText("12");
        app.click(R.id.btn_login);
        assertEquals("验证码格式不正确", toast());
        String sms = app.server.find("smsCodes", "mobile", "13900000002").get("code").getAsString();
        // The wrong code is chosen so that it always differs from the real one: 0000, or 1111 when
        // the real one is 0000.
        code.setText(sms.equals("0000") ? "1111" : "0000");
        app.click(R.id.btn_login);
        assertTrue(app.until(() -> "验证码错误".equals(toast())));
        code.setText(sms);
        app.click(R.id.btn_login);
        app.until(TeacherMainActivity.class);
        // Binding stores the WeChat union id on the teacher's server record.
        assertEquals("union-2002", app.server.find("teachers", "uid", "2002").get("unionId").getAsString());
        assertEquals("2002", SPUtils.getString(app.app(), "sid", ""));
        // Neither the SMS address nor the bind address may appear among the requests recorded in
        // server.plain.
        assertFalse(app.server.plain.contains("api.booksite.example/sms/wechat") || app.server.plain.contains("api.booksite.example/wechat/bind"));
    }

    @Test
    public void passwordPageLogsInAndAWrongPasswordStays() throws Exception {
        app = new AppDriver();
        teacherPage(app, false);
        // The button opens the password page, CeshiActivity.
        app.click(R.id.button);
        CeshiActivity page = app.until(CeshiActivity.class);
        ((EditText) page.findViewById(R.id.accountEt)).setText("s1001");
        ((EditText) page.findViewById(R.id.pwdEt)).setText("654321");
        // The wrong password gets a toast and the page stays open.
        app.click(R.id.subBtn);
        assertTrue(app.until(() -> "账号或密码错误".equals(toast())));
        assertTrue(app.current() instanceof CeshiActivity);
        ((EditText) page.findViewById(R.id.pwdEt)).setText("111111");
        app.click(R.id.subBtn);
        // Account s1001 is a student, so the login opens the student home and not the teacher
        // home.
        app.until(StudentMainActivity.class);
        assertTrue(page.isFinishing());
        // The jwt's stored payload names uid 1001 with role type 1.
        assertEquals("{\"uid\":\"1001\",\"roleType\":\"1\"}", app.server.tokens.get(SPUtils.getString(app.app(), "jwt", "")).toString());
    }

    @Test
    public void storedTeacherJwtOpensTheHome() throws Exception {
        app = new AppDriver();
        app.signedIn("2", "2001");
        app.launch();
        TeacherMainActivity home = app.until(TeacherMainActivity.class);
        app.run(500);
        ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        app.run(500);
        TextView level = home.findViewById(R.id.left_tv);
        // The teacher's shelf tab, index 2, shows the first level, 一年级, by default.
        assertEquals("一年级", level.getText().toString());
        home.findViewById(R.id.v_search).performClick();
        app.until(SingleSearchActivity.class);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press on the teacher home shows the exit toast.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
