/*
 * Base fragment that shows a loading dialog as soon as it is created and closes it when the
 * fragment becomes invisible. Subclasses marked with BindEventBus are registered with the default
 * EventBus in onCreate and unregistered in onDestroy. setUserVisibleHint keeps isVisible in step
 * and calls onVisible or onInvisible.
 */
package com.gallelio.add_api;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.gallelio.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
	/**
	 * 是否可见状态
	 */
	protected boolean isVisible;
	private LoadingDialog mLoadingDialog;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//记得注册
		mLoadingDialog = new LoadingDialog(getContext(), R.style.loading_dialog, "正在加载中", "ANIM");
		showLoadingDialog();
		// Checking isRegistered first avoids registering the same instance twice.
		if (!EventBus.getDefault().isRegistered(this) && getClass().isAnnotationPresent(BindEventBus.class)) {
			EventBus.getDefault().register(this);
			Log.e("注册", "onCreate");
		}
	}

	//不要忘记取消注册
	@Override
	public void onDestroy() {
		super.onDestroy();
		// For annotated subclasses, this branch also closes the loading dialog.
		if (getClass().isAnnotationPresent(BindEventBus.class)) {
			EventBus.getDefault().unregister(this);
			closeLoadingDialog();
			Log.e("解除注册", "onDestroy");
		}
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * 可见
	 */
	protected void onVisible() {

	}

	/**
	 * 不可见
	 */
	protected void onInvisible() {
		closeLoadingDialog();
	}

	/**
	 * 创建Dialog
	 */
	protected void showLoadingDialog() {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	/**
	 * 关闭Dialog
	 */
	protected void closeLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			// Dismissal is delayed by 300 ms. isShowing is tested now, not when the Runnable runs.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingDialog.dismiss();
				}
			}, 300);
		}
	}

}
