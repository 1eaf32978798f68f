/*
 * Checks the app's web screens under Robolectric: the 发现 tab's BridgeWebView and the handlers its
 * page calls, plus the banner, Migu binding and task summary pages. The test acts as the page:
 * call sends a handler invocation through the AndroidBridge interface with an id js_N. answer and
 * toPage read the app's side back by parsing the last JavaScript it evaluated into a JSON array.
 * Replies are recognised by an _answer head carrying the call's id, and calls from the app by a
 * _call head carrying the handler name. WeChat replies enter through the SDK's MMessageActV2
 * channel to the app's wxapi entry activities, and signIn must run first because it sets app and
 * home.
 */
package com.weldaro.lum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.foamtrace.photopicker.PhotoPickerActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.ui.activity.BannersDetailActivity;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.WebTaskSummary;
import com.weldaro.lum.ui.activity.teacher.BindingActivity;
import com.weldaro.lum.utils.FileService;
import com.weldaro.lum.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** The 发现 tab's page and the JS bridge (the page's calls played through the bridge), and the other web screens. */
@RunWith(RobolectricTestRunner.class)
public class WebTest extends AppTest {
    /**
     * Registered with ShadowMediaPlayer as 3000 ms long so play has something to run through.
     */
    private static final String VOICE = "http://media.example/files/ideas/voice1.mp3";
    private AppDriver app;
    private Activity home;
    private BridgeWebView web;
    /**
     * Numbers the calls js_1, js_2 and so on within one test, so each reply can be matched to its
     * call.
     */
    private int seq;

    private void signIn(String role, String uid) throws Exception {
        app = new AppDriver();
        app.signedIn(role, uid);
        app.launch();
        // Waits until a second screen exists and activityAddr has been saved before taking the
        // current screen as home.
        assertTrue(app.until(() -> app.screens.size() > 1 && !SPUtils.getString(app.app(), "activityAddr", "").isEmpty()));
        home = app.current();
    }

    /** Opens a home tab (0 思考, 1 发现, 2 书架, 3 我的). */
    private void tab(int i) throws Exception {
        ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(i).performClick();
        app.run(300);
    }

    /** Opens the 发现 tab (a teacher's 活动) and lets its page finish loading. */
    private void discover(String role, String uid) throws Exception {
        signIn(role, uid);
        tab(1);
        // Assigns web inside the wait so the field holds the shown BridgeWebView once it is found.
        assertTrue(app.until(() -> (web = webOf(home)) != null));
        loaded(shadowOf(web).getLastLoadedUrl());
    }

    /** The page at url has finished loading (under Robolectric no page loads: the web client is told). */
    private void loaded(String url) throws Exception {
        // Calls onPageFinished on the client the app installed, which runs the app's end-of-page
        // handling.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        app.run(200);
    }

    private static BridgeWebView webOf(Activity a) {
        return find(a.getWindow().getDecorView());
    }

    private static BridgeWebView find(View v) {
        // Depth-first search for the first shown BridgeWebView; the loop stops as soon as w is
        // set.
        BridgeWebView w = v instanceof BridgeWebView && v.isShown() ? (BridgeWebView) v : null;
        for (int i = 0; w == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) w = find(((ViewGroup) v).getChildAt(i));
        return w;
    }

    /** The page calls a handler as its script does; answers the call's id. */
    private String call(String handler, String data) {
        String id = "js_" + (++seq);
        ((BridgeWebView.Bridge) shadowOf(web).getJavascriptInterface("AndroidBridge")).send(handler, data, id);
        return id;
    }

    /** The reply the page gets to a call (null when none comes). */
    private String answer(String id) throws Exception {
        // The reply is the evaluated script that begins with the answer head for this id; the data
        // is its second argument.
        String head = "WebViewJavascriptBridge._answer(\"" + id + "\"";
        return app.until(() -> js().startsWith(head)) ? args().getString(1) : null;
    }

    private String page(String handler, String data) throws Exception {
        return answer(call(handler, data));
    }

    /** The screen a page's call starts (not opened). */
    private Intent started(String handler, String data) {
        call(handler, data);
        // Idling the main looper runs the posted handler so the started intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app.app()).getNextStartedActivity();
    }

    /** Waits for the app to call a page handler; answers the data it sends. */
    private String toPage(String handler) throws Exception {
        // Compares against the script evaluated before the wait so that an earlier call to the
        // same handler is not taken for a new one.
        String before = js();
        assertTrue(handler, app.until(() -> js().startsWith("WebViewJavascriptBridge._call(\"" + handler + "\"") && !js().equals(before)));
        return args().getString(1);
    }

    private String js() {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        return js == null ? "" : js;
    }

    private JSONArray args() throws Exception {
        String js = js();
        // Wraps the text between the first ( and the last ) in brackets, so _answer("js_1","true")
        // parses as ["js_1","true"].
        return new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]");
    }

    /** WeChat (no app here) answers a request, as its app does: through the SDK's channel to the app's entry activity. */
    private void wechatAnswers(String entry, BaseResp resp) throws Exception {
        // Fills the bundle as the SDK's channel sends it: resp.toBundle writes the response
        // fields, the token marks it as a message, and content carries the app id.
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args a = new MMessageActV2.Args();
        a.targetPkgName = app.app().getPackageName();
        // Entry classes sit in the package's wxapi subpackage, for example WXPayEntryActivity or
        // WXEntryActivity.
        a.targetClassName = a.targetPkgName + ".wxapi." + entry;
        a.bundle = b;
        a.content = "weixin://sendresp?appid=" + AppConstant.WECHAT_APPID;
        MMessageActV2.send(app.app(), a);
    }

    @Test
    public void discoverPageReachesTheHandlers() throws Exception {
        discover("1", "1001");
        assertEquals("http://api.example/web/activity.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(SPUtils.getString(app.app(), "jwt", ""), page("getAuthorization", ""));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "活动中心");
        assertEquals("活动中心", ((TextView) home.findViewById(R.id.middle_tv)).getText().toString());
        // isFirstPage false shows the back arrow and hides the tabs; tapping the arrow makes the
        // app call the page's back handler.
        call("onurlchange", "{\"isFirstPage\":false}");
        app.run(200);
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_left).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tab_layout).getVisibility());
        home.findViewById(R.id.img_left).performClick();
        toPage("back");
        Intent browser = started("openUrl", "http://api.example/web/migu.html");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://api.example/web/migu.html", browser.getDataString());
        Intent book = started("openBookDetailView", "2");
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("2", book.getStringExtra(AppConstant.DETAILS_BOOK_ID));
        assertEquals("task", book.getStringExtra("fromtype"));
        web.loadUrl("https://elsewhere.example/page.html"); // a page of another host gets no token
        assertEquals("", page("getAuthorization", ""));
    }

    @Test
    public void recordStopAndUploadVoice() throws Exception {
        discover("1", "1001");
        assertEquals("true", page("record", ""));
        // Takes the last name in sorted order as the file this recording made.
        File[] made = new File(FileService.sdCard).listFiles((d, n) -> n.startsWith("w"));
        java.util.Arrays.sort(made);
        File voice = made[made.length - 1];
        ShadowMediaMetadataRetriever.addMetadata(voice.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        app.run(1000);
        JSONObject stop = new JSONObject(page("stopRecord", ""));
        assertEquals(voice.getAbsolutePath(), stop.getString("name"));
        // The 2000 ms of metadata is reported as whole seconds.
        assertEquals("2", stop.getString("time"));
        String uuid = new JSONObject(page("uploadFile", "")).getString("uuid");
        assertEquals(voice.length(), app.server.files.get("hybrid/" + uuid).length);
        // The upload must not have used the plain ms.server.example/hybrid/file address.
        assertFalse(app.server.plain.contains("ms.server.example/hybrid/file"));
    }

    @Test
    public void deniedMicrophoneAnswersFalseOnTheTeachersPage() throws Exception {
        discover("2", "2001");
        String id = call("record", "");
        shadowOf(Looper.getMainLooper()).idle();
        app.denyPermissions();
        assertEquals("false", answer(id));
    }

    @Test
    public void pickedImageIsUploaded() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "drawing.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        discover("1", "1001");
        call("uploadImg", "");
        app.run(300); // the camera permission is asked for and granted; the page asks again
        String id = call("uploadImg", "");
        PhotoPickerActivity picker = app.until(PhotoPickerActivity.class);
        // Reaches the picker's views by child index: the content root's first child holds the list
        // at index 1 and, at index 2, the control clicked after selecting.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        root.getChildAt(2).performClick();
        app.returnResult();
        String uuid = new JSONObject(answer(id)).getString("uuid");
        assertEquals("image", app.server.find("hybridFiles", "uuid", uuid).get("type").getAsString());
        assertFalse(app.server.plain.contains("ms.server.example/hybrid/file"));
    }

    @Test
    public void audioPlaysWithProgressPausesAndEnds() throws Exception {
        // The voice is 3000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(3000, 0));
        discover("1", "1001");
        assertEquals("true", page("play", "{\"name\":\"" + VOICE + "\"}"));
        assertEquals("1", toPage("onplaying"));
        assertEquals("true", page("pausePlay", ""));
        assertEquals("true", page("play", "{\"name\":\"" + VOICE + "\"}"));
        assertEquals("音频已经播放完毕", toPage("onend"));
    }

    @Test
    public void payAnswersUnpaidUnlessPaid() throws Exception {
        discover("1", "1001");
        call("goPay", "{\"platform\":\"2\",\"orderInfo\":\"order-1\"}");
        assertEquals("2", toPage("payNotify"));
        PayTask.answerNextWith("9000");
        call("goPay", "{\"platform\":\"2\",\"orderInfo\":\"order-2\"}");
        assertEquals("1", toPage("payNotify"));
        call("goPay", "{\"platform\":\"1\",\"prepayId\":\"p1\",\"nonceStr\":\"n1\",\"timeStamp\":\"1700000000\",\"sign\":\"s1\"}");
        app.run(300);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        wechatAnswers("WXPayEntryActivity", paid);
        assertEquals("1", toPage("payNotify"));
    }

    @Test
    public void wechatShareAnswerReachesThePage() throws Exception {
        discover("1", "1001");
        String id = call("wechatShare", "{\"shareTo\":1,\"webpageUrl\":\"http://api.example/web/activity.html\",\"title\":\"活动\",\"thumbImage\":\"http://media.example/files/covers/banner.png\"}");
        app.run(1000);
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        wechatAnswers("WXEntryActivity", shared);
        assertEquals("true", answer(id));
    }

    @Test
    public void bannerPageShowsItsTitleAndTheTaskIntroduction() throws Exception {
        signIn("1", "1001");
        tab(3);
        assertTrue(app.until(() -> !SPUtils.getString(app.app(), "taskIntro", "").isEmpty()));
        home.findViewById(R.id.Term_task).performClick();
        BannersDetailActivity banner = app.until(BannersDetailActivity.class);
        assertTrue(app.texts().contains("我的任务"));
        assertEquals("http://api.example/web/task.html", shadowOf(webOf(banner)).getLastLoadedUrl());
        banner.findViewById(R.id.banner_do_right).performClick();
        assertTrue(app.until(() -> app.current() != banner));
        BannersDetailActivity intro = (BannersDetailActivity) app.current();
        assertTrue(app.texts().contains("任务说明"));
        assertEquals("http://api.example/web/task-intro.html", shadowOf(webOf(intro)).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.banner_do_right).getVisibility());
        intro.findViewById(R.id.banner_do_left).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void miguBindingClosesOnSuccessReloadsOnFailAndTaskSummaryLoads() throws Exception {
        signIn("1", "1001");
        tab(2);
        home.findViewById(R.id.txt_migu).performClick();
        BindingActivity migu = app.until(BindingActivity.class);
        assertTrue(app.texts().contains("咪咕书房"));
        web = webOf(migu);
        assertEquals("http://api.example/web/migu.html", shadowOf(web).getLastLoadedUrl());
        loaded("http://api.example/web/migu.html?bound=0#fail");
        // The new current screen is taken as a BindingActivity; if none comes, again is null.
        BindingActivity again = app.until(() -> app.current() != migu) ? (BindingActivity) app.current() : null;
        assertTrue(migu.isFinishing());
        web = webOf(again);
        loaded("http://api.example/web/migu.html?bound=1#success");
        assertTrue(again.isFinishing());
        assertEquals(1, shadowOf(again).getResultCode());
        // bookId 1 becomes the bid query parameter of the summary URL.
        SPUtils.put(app.app(), "bookId", "1");
        web = webOf(app.open(new Intent(app.app(), WebTaskSummary.class)));
        assertTrue(app.texts().contains("任务小结"));
        assertEquals("http://service.example/task/summary?bid=1", shadowOf(web).getLastLoadedUrl());
        assertEquals(SPUtils.getString(app.app(), "jwt", ""), shadowOf(web).getLastAdditionalHttpHeaders().get("AUTHORIZATION"));
    }
}
