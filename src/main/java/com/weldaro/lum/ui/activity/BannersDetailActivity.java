/*
 * Builds a bridge-enabled web view at run time, places it in mLayout and loads the page from the
 * intent, while a custom title bar replaces the base toolbar. The web chrome client keeps the
 * title and the second close button in step with the page history. The left button and the
 * hardware back key both step back through that history before they close the screen. The jwt is
 * read from SharedPreferences once in initView and handed unchanged to each getAuthorization call,
 * and onDestroy empties and destroys the view.
 */
package com.weldaro.lum.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.utils.SPUtils;

import me.grantland.widget.AutofitTextView;

/**
 * Shows the web page of the "url" extra. The title is the "title" extra, or the page's own title
 * when there is none. Back goes back in the page history first; "关闭" closes the screen at once.
 * With a "taskIntro" link the right button opens that page. Pages get the jwt through the
 * getAuthorization handler.
 */
public class BannersDetailActivity extends BaseActivity {

    @BindView(R.id.mLayout)
    LinearLayout mLayout;
    @BindView(R.id.banner_title_tv)
    AutofitTextView banner_title_tv;
    @BindView(R.id.banner_toolbar)
    Toolbar banner_toolbar;
    @BindView(R.id.banner_do_left)
    LinearLayout banner_do_left;
    @BindView(R.id.banner_do_left2)
    LinearLayout banner_do_left2;
    @BindView(R.id.banner_do_right)
    LinearLayout rightBtn;
    @BindView(R.id.banner_tv_back2)
    TextView banner_tv_back2;

    /**
     * Created in initView rather than bound from the layout, and set back to null in onDestroy;
     * onKeyDown tests it for null so a back key outside that span falls through to the default
     * handling.
     */
    BridgeWebView mWebView;
    private String title;
    /**
     * Read once when the screen opens, so a jwt stored later reaches the page only after the
     * screen is reopened.
     */
    private String jwt;

    @Override
    protected int setLayoutId() {
        return R.layout.act_banners_detail;
    }

    @Override
    protected void initView() {
        // The base class toolbar is hidden because banner_toolbar, with its own title and buttons,
        // stands in for it.
        mToolbar.setVisibility(View.GONE);
        jwt = SPUtils.getString(context, "jwt", "");
        String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        final String taskIntro = getIntent().getStringExtra("taskIntro");
        // With no title extra the text stays empty until onReceivedTitle fills it with the page's
        // own title.
        if (!TextUtils.isEmpty(title)) {
            banner_title_tv.setText(title);
        }

        banner_do_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page while history exists and closes the screen only from the
                // first page, the same rule onKeyDown applies to the hardware back key.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Hidden at first; onReceivedTitle shows it once the web view has history, so it appears
        // only after the user has moved on from the first page.
        banner_do_left2.setVisibility(View.GONE);
        banner_do_left2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The task intro opens in a new instance of this same screen, with a fixed title and no
        // taskIntro extra, so that screen shows no right button.
        if (!TextUtils.isEmpty(taskIntro)) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BannersDetailActivity.class);
                    intent.putExtra("title", "任务说明");
                    intent.putExtra("url", taskIntro);
                    startActivity(intent);
                }
            });
        } else {
            // INVISIBLE hides the button but keeps its space in the bar.
            rightBtn.setVisibility(View.INVISIBLE);
        }

        // The web view is made in code and added to mLayout, filling it, instead of being declared
        // in the layout.
        mWebView = new BridgeWebView(context);
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mLayout.addView(mWebView);
        // JavaScript must be on for the page to reach the bridge handler; DOM storage lets pages
        // use localStorage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title extra takes precedence, so the page title is used only when none was
                // passed.
                if (TextUtils.isEmpty(title)) {
                    banner_title_tv.setText(pageTitle);
                }
                // Rechecked on each title callback, which a new page load fires; for example,
                // after the user follows one link canGoBack is true and the close button appears.
                banner_do_left2.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
        // The page's data argument is ignored; the reply is the jwt as read at startup, or an
        // empty string when none is stored.
        mWebView.registerHandler("getAuthorization", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(jwt);
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the web view exists and has history; otherwise the base class
        // handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The current page is replaced with an empty document before destroy; the view is then
            // removed from mLayout and the field cleared.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.destroy();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView = null;
        }
        super.onDestroy();
    }
}
