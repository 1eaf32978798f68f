package com.weldaro.lum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.utils.SPUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 发现 tab's page and the JS bridge, as student 1001 uses them; the page's calls are played through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private AppDriver app;
    private BridgeWebView web;
    private int seq;

    /** Opens the 发现 tab and lets its page finish loading. */
    private Activity discover() throws Exception {
        app = new AppDriver();
        app.signedIn("1", "1001");
        app.launch();
        assertTrue(app.until(() -> app.screens.size() > 1 && !SPUtils.getString(app.app(), "activityAddr", "").isEmpty()));
        Activity home = app.current();
        ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        assertTrue(app.until(() -> (web = find(home.getWindow().getDecorView())) != null));
        System.out.println("DBG0 " + js());
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        System.out.println("DBG1 " + js());
        web.evaluateJavascript("direct", null);
        System.out.println("DBG2 " + js());
        app.run(200);
        return home;
    }

    private static BridgeWebView find(View v) {
        if (v instanceof BridgeWebView && v.isShown()) return (BridgeWebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            BridgeWebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The page calls a handler as its script would; answers the reply the page gets (null: none yet). */
    private String page(String handler, String data) throws Exception {
        String id = "js_" + (++seq);
        ((BridgeWebView.Bridge) shadowOf(web).getJavascriptInterface("AndroidBridge")).send(handler, data, id);
        app.until(() -> js().startsWith("WebViewJavascriptBridge._answer(\"" + id));
        System.out.println("DBG js " + js() + " client " + shadowOf(web).getWebViewClient() + " " + web);
        return js().startsWith("WebViewJavascriptBridge._answer(\"" + id) ? args().getString(1) : null;
    }

    private String js() {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        return js == null ? "" : js;
    }

    /** The arguments of the app's last call into the page. */
    private JSONArray args() throws Exception {
        String js = js();
        return new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]");
    }

    @Test
    public void discoverPageReachesTheHandlers() throws Exception {
        Activity home = discover();
        assertEquals("http://api.example/web/activity.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(SPUtils.getString(app.app(), "jwt", ""), page("getAuthorization", ""));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "活动中心");
        assertEquals("活动中心", ((TextView) home.findViewById(R.id.middle_tv)).getText().toString());
        page("onurlchange", "{\"isFirstPage\":false}");
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_left).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tab_layout).getVisibility());
        home.findViewById(R.id.img_left).performClick();
        app.until(() -> js().contains("_call(\"back\""));
        assertEquals("back", args().getString(0));
        ((BridgeWebView.Bridge) shadowOf(web).getJavascriptInterface("AndroidBridge")).send("openUrl", "http://api.example/web/migu.html", "js_u");
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(app.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://api.example/web/migu.html", browser.getDataString());
        page("openBookDetailView", "2");
        BookDetailActivity book = app.until(BookDetailActivity.class);
        assertEquals("2", book.getIntent().getStringExtra(AppConstant.DETAILS_BOOK_ID));
        assertEquals("task", book.getIntent().getStringExtra("fromtype"));
    }

    @Test
    public void recordStopAndUploadVoice() throws Exception {
        discover();
        assertEquals("true", page("record", ""));
        app.run(1500);
        JSONArray stop = new JSONArray("[" + page("stopRecord", "") + "]");
        System.out.println("DBG stop " + stop);
        String up = page("uploadFile", "");
        System.out.println("DBG up " + up + app.server.list("hybridFiles"));
    }
}
