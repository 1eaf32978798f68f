/*
 * Fetches the teacher's info, takes the activityLink URL from it and, when there is one, fills
 * mLayout with a new JavaScript-enabled WebView loading that URL. The view exists only after a
 * successful reply with a link, so onDestroy destroys it only if it was made.
 */
package com.weldaro.lum.ui.activity.teacher;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;
import com.weldaro.lum.bean.LzyResponse;
import com.weldaro.lum.bean.teacher.TeacherInfoBean;
import com.weldaro.lum.callback.MyCallback;
import com.weldaro.lum.utils.SPUtils;

/**
 * Class report screen, opened from the teacher's "mine" tab: shows the class page the teacher's
 * info links to (activityLink) in a web view in mLayout, as BannersDetailActivity shows a page.
 */
public class MyclassReporActivity extends BaseActivity {

    @BindView(R.id.mLayout)
    LinearLayout mLayout;
    /**
     * Null until an info reply arrives with a link, and it stays null when the link is empty.
     */
    WebView mWebView;

    @Override
    protected int setLayoutId() {
        return R.layout.act_myclass_report;
    }

    @Override
    protected void initView() {
        mTitleTv.setText("班级报告");
        OkGo.<LzyResponse<TeacherInfoBean>>get("http://api.example/teacher/info")
                .tag(this)
                .headers("AUTHORIZATION", SPUtils.getString(context, "jwt", ""))
                .execute(new MyCallback<LzyResponse<TeacherInfoBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<TeacherInfoBean>> response) {
                        String url = response.body().data.activityLink;
                        // An empty or absent link leaves the layout as it is, with no web view.
                        if (TextUtils.isEmpty(url)) return;
                        // Clears whatever mLayout held so the web view fills it alone.
                        mLayout.removeAllViews();
                        mWebView = new WebView(context);
                        mLayout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        mWebView.getSettings().setJavaScriptEnabled(true);
                        mWebView.getSettings().setDomStorageEnabled(true);
                        mWebView.loadUrl(url);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroyed only if the reply created it.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
