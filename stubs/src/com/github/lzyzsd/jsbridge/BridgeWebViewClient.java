// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), not served by any registry: the web client
// that keeps a BridgeWebView's bridge working; a screen that needs its own page callbacks extends it.
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView.pageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.pageFinished();
    }
}
