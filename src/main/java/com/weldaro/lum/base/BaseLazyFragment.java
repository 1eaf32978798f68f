/*
 * Defers loading. isPrepared turns true once the view exists and initView has run, and lazyLoad
 * calls initData only when the fragment is also visible to the user and has not loaded yet.
 * onActivityCreated and setUserVisibleHint both try lazyLoad, because either may come last.
 * onDestroyView clears both flags, so a rebuilt view loads again.
 */
package com.weldaro.lum.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.weldaro.lum.utils.BindEventBus;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates setLayoutId(), binds its views and calls initView();
 * initData() runs once, the first time the fragment is visible to the user.
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Activity mActivity;
    private Unbinder unbinder;
    private boolean isPrepared;
    private boolean isLoaded;

    protected abstract int setLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; the cast throws otherwise.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // isRegistered prevents a second registration when the view is created again for the same
        // instance.
        if (getClass().isAnnotationPresent(BindEventBus.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Set after initView, so initData never runs before the views are ready.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists does nothing here; onActivityCreated tries
        // again later.
        lazyLoad();
    }

    private void lazyLoad() {
        if (isPrepared && !isLoaded && getUserVisibleHint()) {
            // The flag is set before initData, so a call made during loading cannot load twice.
            isLoaded = true;
            initData();
        }
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Resetting both flags makes initData run again after the view is recreated and shown.
        isPrepared = false;
        isLoaded = false;
    }
}
