/*
 * Builds a bridge web view in code, adds it to mLayout and loads the summary page for the book id
 * stored in SP. The jwt is sent both as an AUTHORIZATION header on the first request and through
 * the getAuthorization handler. onDestroy blanks, destroys and detaches the view.
 */
package com.weldaro.lum.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务小结: the summary web page of the ended task whose book id is in SP "bookId".
 */
public class WebTaskSummary extends BaseActivity {

    @BindView(R.id.mLayout)
    LinearLayout mLayout;
    BridgeWebView mWebView;

    @Override
    protected int setLayoutId() {
        return R.layout.act_web_task_summary;
    }

    @Override
    protected void initView() {
        mTitleTv.setText("任务小结");
        mDoRight.setVisibility(View.INVISIBLE);
        // Final so the handler below can capture it; it is read once, so later changes in SP do
        // not reach this page.
        final String jwt = SPUtils.getString(context, "jwt", "");
        // An absent book id gives an empty bid parameter, as in ?bid= with nothing after it.
        String bookId = SPUtils.getString(context, "bookId", "");

        mWebView = new BridgeWebView(context);
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mLayout.addView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.registerHandler("getAuthorization", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(jwt);
            }
        });
        // Headers passed to loadUrl go only with this first request, not with requests the page
        // makes later; the page can get the jwt through the handler for those.
        Map<String, String> headers = new HashMap<>();
        headers.put("AUTHORIZATION", jwt);
        mWebView.loadUrl("http://service.example/task/summary?bid=" + bookId, headers);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The view is emptied and destroyed, then taken out of mLayout and the field dropped.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.destroy();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView = null;
        }
        super.onDestroy();
    }
}
