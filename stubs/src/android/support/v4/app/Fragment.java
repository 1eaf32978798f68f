// Stand-in for the Android support library (android.support.v4.app.Fragment), not served by any
// registry: a fragment whose lifecycle is run by its FragmentManager in the host FragmentActivity
// (attach, create, view into its container, activity-created, start, resume and back down).
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;
    Bundle mArguments;
    View mView;
    ViewGroup mContainer;
    int mContainerId;
    String mTag;
    boolean mAdded;
    boolean mHidden;
    boolean mDetached;
    boolean mUserVisibleHint = true;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Resources getResources() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return mHost.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(this);
            mChildFragmentManager.moveAllTo(Math.min(mState, RESUMED));
        }
        return mChildFragmentManager;
    }

    public final String getTag() {
        return mTag;
    }

    public final boolean isHidden() {
        return mHidden;
    }

    public View getView() {
        return mView;
    }

    /**
     * This only stores the flag, while the library also uses it to defer or trigger starting a
     * fragment that has not started yet.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void startActivity(Intent intent) {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        mHost.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        mHost.startActivityFromFragment(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Asks the host for the permissions; the answer comes back to this fragment's onRequestPermissionsResult. */
    public final void requestPermissions(String[] permissions, int requestCode) {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        mHost.requestPermissionsFromFragment(this, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onAttach(Context context) {
        onAttach((Activity) context);
    }

    public void onAttach(Activity activity) {
    }

    public void onLowMemory() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /** The inflater handed to onCreateView; DialogFragment makes its dialog here first. */
    LayoutInflater performGetLayoutInflater() {
        return LayoutInflater.from(mHost);
    }

    /** Called after onActivityCreated, so DialogFragment can put the view into its dialog. */
    void afterActivityCreated() {
    }

    /** Called before onStop/after onStart hooks for DialogFragment. */
    void afterStart() {
    }

    void beforeStop() {
    }

    void beforeDestroyView() {
    }

    // ---- driven by FragmentManager ----

    void performAttach(FragmentActivity host, FragmentManager fm) {
        mHost = host;
        mFragmentManager = fm;
        mParentFragment = fm.mParent;
        onAttach((Context) host);
    }

    /**
     * No state is ever saved or restored here, so every lifecycle hook gets a null Bundle, where
     * the library passes the restored state after recreation; the hooks are also not checked for
     * calling super, unlike the library, which throws SuperNotCalledException.
     */
    void performCreate() {
        onCreate(null);
        mState = CREATED;
    }

    void performCreateView(ViewGroup container) {
        mContainer = container;
        mView = onCreateView(performGetLayoutInflater(), container, null);
        if (mView != null) {
            if (container != null) {
                container.addView(mView);
            }
            if (mHidden) {
                mView.setVisibility(View.GONE);
            }
            onViewCreated(mView, null);
        }
    }

    void performActivityCreated() {
        onActivityCreated(null);
        afterActivityCreated();
        mState = ACTIVITY_CREATED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(ACTIVITY_CREATED);
        }
    }

    void performStart() {
        onStart();
        mState = STARTED;
        afterStart();
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(STARTED);
        }
    }

    void performResume() {
        onResume();
        mState = RESUMED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(RESUMED);
        }
    }

    void performPause() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(STARTED);
        }
        onPause();
        mState = STARTED;
    }

    void performStop() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(ACTIVITY_CREATED);
        }
        beforeStop();
        onStop();
        mState = ACTIVITY_CREATED;
    }

    void performDestroyView() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(CREATED);
        }
        beforeDestroyView();
        onDestroyView();
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
        mContainer = null;
        mState = CREATED;
    }

    /**
     * Detach runs right after destroy in this one step, and the library's separate detach stage
     * for retained fragments does not exist here.
     */
    void performDestroy() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(INITIALIZING);
            mChildFragmentManager = null;
        }
        onDestroy();
        onDetach();
        mState = INITIALIZING;
        mHost = null;
        mFragmentManager = null;
        mParentFragment = null;
    }
}
