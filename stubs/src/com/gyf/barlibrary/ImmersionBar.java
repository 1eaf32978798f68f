// Stand-in for the ImmersionBar library (com.gyf.barlibrary), not served by any registry:
// collects status/navigation bar settings for an activity and applies them to its window on init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private Activity mActivity;
    private Window mWindow;
    private int mStatusBarColor = Color.TRANSPARENT;
    private int mNavigationBarColor = Color.BLACK;
    private boolean mNavigationBarEnable = true;
    private boolean mNavigationBarWithKitkatEnable = true;
    private boolean mFullScreen;
    private boolean mFits;
    private BarHide mBarHide = BarHide.FLAG_SHOW_BAR;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        mWindow = activity.getWindow();
    }

    /**
     * Each call here starts from default settings; the library keeps one instance per activity
     * until destroy(), so earlier settings carry over.
     */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** The navigation bar sits at the bottom in portrait, and always on tablets (smallest width 600dp). */
    public static boolean isNavigationAtBottom(Activity activity) {
        Configuration c = activity.getResources().getConfiguration();
        return c.smallestScreenWidthDp >= 600 || c.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        mStatusBarColor = mActivity.getResources().getColor(colorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        mNavigationBarColor = mActivity.getResources().getColor(colorRes);
        return this;
    }

    public ImmersionBar transparentNavigationBar() {
        mNavigationBarColor = Color.TRANSPARENT;
        mFullScreen = true;
        return this;
    }

    public ImmersionBar navigationBarEnable(boolean enable) {
        mNavigationBarEnable = enable;
        return this;
    }

    /** Only matters on Android 4.4, which this app no longer runs on; kept as a setting. */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        mNavigationBarWithKitkatEnable = enable;
        return this;
    }

    /** Whether the content also extends under the navigation bar. */
    public ImmersionBar fullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        return this;
    }

    /** Pads the content below the status bar instead of drawing under it. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFits = fits;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        mBarHide = barHide;
        return this;
    }

    public void init() {
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (mNavigationBarEnable && mFullScreen) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (mBarHide == BarHide.FLAG_HIDE_STATUS_BAR) {
            ui |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        mWindow.setStatusBarColor(mStatusBarColor);
        if (mNavigationBarEnable) {
            mWindow.setNavigationBarColor(mNavigationBarColor);
        }
        mWindow.getDecorView().setSystemUiVisibility(ui);
        ViewGroup content = mWindow.getDecorView().findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(mFits);
            root.requestApplyInsets();
        }
    }

    public void destroy() {
        mActivity = null;
        mWindow = null;
    }
}
