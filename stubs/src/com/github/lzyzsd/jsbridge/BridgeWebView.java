// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), not served by any registry: a WebView whose
// page reaches the registered Java handlers through a JavaScript interface ("AndroidBridge"), using the
// window.WebViewJavascriptBridge object (registerHandler, callHandler) that is injected when a page has
// finished loading (BridgeWebViewClient, which a screen may extend); callHandler and answers reach the
// page through evaluateJavascript.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0;"
            + "function str(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var id='js_'+(++seq);if(cb)callbacks[id]=cb;AndroidBridge.send(n,str(d),id);},"
            + "_answer:function(id,d){var cb=callbacks[id];delete callbacks[id];if(cb)cb(d);},"
            + "_call:function(n,d,id){var h=handlers[n];if(h)h(d,function(r){AndroidBridge.answer(id,str(r));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> answers = new HashMap<>();
    private final List<String> pending = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;
    private int seq;

    /**
     * Only this constructor exists here, so the view cannot be inflated from a layout; the
     * library's BridgeWebView also has the (Context, AttributeSet) constructors.
     */
    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "AndroidBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** A page starts loading: calls to it wait until it has finished. */
    void pageStarted() {
        ready = false;
    }

    /** A page has finished: the bridge is injected, then the calls that waited are sent. */
    void pageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        ready = true;
        for (String js : pending) {
            evaluateJavascript(js, null);
        }
        pending.clear();
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void callHandler(String name, String data, CallBackFunction callBack) {
        String id = "java_" + (++seq);
        if (callBack != null) {
            answers.put(id, callBack);
        }
        runJs("WebViewJavascriptBridge._call(" + JSONObject.quote(name) + "," + JSONObject.quote(data)
                + "," + JSONObject.quote(id) + ")");
    }

    private void runJs(final String js) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    evaluateJavascript(js, null);
                } else {
                    pending.add(js);
                }
            }
        });
    }

    /** The page's side of the bridge; its calls come on a WebView thread and are handled on the main one. */
    public class Bridge {
        @JavascriptInterface
        public void send(final String name, final String data, final String id) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(name);
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            runJs("WebViewJavascriptBridge._answer(" + JSONObject.quote(id) + ","
                                    + JSONObject.quote(answer) + ")");
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void answer(final String id, final String data) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = answers.remove(id);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
