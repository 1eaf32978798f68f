/*
 * Base activity that hides the status bar through ImmersionBar for every screen that extends it.
 * When OSUtils.isEMUI3_1() is true, it also watches the navigationbar_is_min system setting,
 * restyles the navigation bar on each change, and unregisters that watcher in onDestroy.
 */
package com.gallelio.add_api;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OSUtils;

public class BaseBarActivity extends AppCompatActivity {

	public ImmersionBar mImmersionBar;
	private static final String NAVIGATIONBAR_IS_MIN = "navigationbar_is_min";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImmersionBar = ImmersionBar.with(this);
		mImmersionBar.init();
		if (OSUtils.isEMUI3_1()) {
			//监听导航栏显示状态
			this.getContentResolver().registerContentObserver(Settings.System.getUriFor(NAVIGATIONBAR_IS_MIN), true,
					mNavigationStatusObserver);
		}
		mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();    //隐藏状态栏
	}

	private ContentObserver mNavigationStatusObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			int navigationBarIsMin = Settings.System.getInt(getContentResolver(),
					NAVIGATIONBAR_IS_MIN, 0);
			// A value of 1 makes the navigation bar transparent. Any other value, including the
			// default 0, makes it black and turns full screen off.
			if (navigationBarIsMin == 1) {
				//导航键隐藏了
				mImmersionBar.transparentNavigationBar().init();
			} else {
				//导航键显示了
				mImmersionBar.navigationBarColor(android.R.color.black).fullScreen(false).init();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This uses the same check as registration, so only a registered observer is removed.
		if (OSUtils.isEMUI3_1()) {
			getContentResolver().unregisterContentObserver(mNavigationStatusObserver);
		}
		if (mImmersionBar != null) {
			mImmersionBar.destroy();
		}
	}


}
