/*
 * Shows a web page inside a BridgeWebView that is built in code, and closes itself based on the
 * URL of each finished page. initView reads the title, url and jwt extras, sets the banner title
 * and back button, creates the web view through initWebView, then loads the url and attaches the
 * page-finished listener. A finished URL containing #success returns result code 1 to the caller.
 * One containing #fail wipes all cookies and restarts this screen with the same intent. onDestroy
 * blanks, destroys and detaches the web view.
 */
package com.weldaro.lum.ui.activity.teacher;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gallelio.add_api.StatusBarCompat;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.gyf.barlibrary.ImmersionBar;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.utils.AndroidBug5497Workaround;
import com.weldaro.lum.utils.L;

import me.grantland.widget.AutofitTextView;

public class BindingActivity extends BaseActivity {


    @BindView(R.id.mLayout)
    LinearLayout mLayout;
    /**
     * Created in initWebView rather than bound from the layout, so it stays null until initView
     * calls that method, and is null again after onDestroy.
     */
    BridgeWebView mWebView;
    private String url;
    private String jwt;

    private String title;
    @BindView(R.id.banner_title_tv)
    AutofitTextView banner_title_tv;
    @BindView(R.id.banner_toolbar)
    Toolbar banner_toolbar;
    @BindView(R.id.banner_do_left)
    LinearLayout banner_do_left;

    @Override
    protected int setLayoutId() {
        return R.layout.act_binding;
    }

    @Override
    protected void initView() {
        // The base toolbar is hidden because the banner views bound above take its place.
        mToolbar.setVisibility(View.GONE);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        banner_title_tv.setText(title);
        jwt = getIntent().getStringExtra("jwt");

        AndroidBug5497Workaround.assistActivity(this);

        banner_do_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.e("back\n" +
                        "java主动调用js回退");
                // Leaving by this button sets no result, so the caller sees the default result
                // rather than 1.
                finish();
            }
        });

        // Must run before loadUrl, which would otherwise be called on a null mWebView.
        initWebView();
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 链接带 #success 表示绑定成功，带 #fail 则清除 cookie 后重新打开本页
                if (url.indexOf("#success") != -1) {
                    setResult(1);
                    finish();
                } else if (url.indexOf("#fail") != -1) {
                    CookieSyncManager.createInstance(context);
                    CookieManager.getInstance().removeAllCookie();
                    finish();
                    // Restarting with getIntent() brings back the same title, url and jwt extras,
                    // so the page loads again with the cookies already cleared.
                    startActivity(getIntent());
                }
            }
        });
    }

    private void initWebView() {
        // The web view fills the whole mLayout container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView = new BridgeWebView(this.context);
        mWebView.setLayoutParams(params);
        mLayout.addView(mWebView);

    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The navigation and status bar colours only change when the navigation bar sits at the
        // bottom; otherwise the base settings from super remain.
        if (ImmersionBar.isNavigationAtBottom(this)) {
            mImmersionBar.transparentNavigationBar().init();
            mImmersionBar.navigationBarColor(R.color.black)
                    .navigationBarEnable(true)
                    .init();
            StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.blue));
        }
    }


    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // An empty page replaces the current one before destroy. The view is then removed from
            // its container and the field nulled, so this block runs at most once.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.destroy();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            mWebView = null;
        }
        super.onDestroy();
    }
}
