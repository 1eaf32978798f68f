// Stand-in for the Android support library (android.support.v4.app.FragmentManager), not served by
// any registry: keeps the fragments of an activity (or of a parent fragment), runs committed
// transactions on the main thread and moves each fragment through its lifecycle with its host.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds fragments for an activity or a parent fragment, runs queued transactions in order on the
 * main looper, and steps each fragment toward a target state capped by its host, its parent and
 * its detached flag.
 */
public class FragmentManager {

    final FragmentActivity mHost;
    final Fragment mParent;
    final List<Fragment> mFragments = new ArrayList<>();
    int mState = Fragment.INITIALIZING;
    private final List<FragmentTransaction> mPending = new ArrayList<>();
    private boolean mExecScheduled;
    private boolean mExecuting;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            mExecScheduled = false;
            executePendingTransactions();
        }
    };

    FragmentManager(FragmentActivity host) {
        mHost = host;
        mParent = null;
    }

    FragmentManager(Fragment parent) {
        mHost = null;
        mParent = parent;
    }

    FragmentActivity host() {
        return mHost != null ? mHost : mParent.mHost;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void enqueue(FragmentTransaction ft, boolean now) {
        mPending.add(ft);
        if (now) {
            executePendingTransactions();
        } else if (!mExecScheduled) {
            mExecScheduled = true;
            mHandler.post(mExecCommit);
        }
    }

    public boolean executePendingTransactions() {
        // A nested call returns false here; the support library throws IllegalStateException when
        // transactions are already executing, and it also requires the main thread, which this
        // stub never checks.
        if (mExecuting) {
            return false;
        }
        boolean didSomething = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                FragmentTransaction ft = mPending.remove(0);
                ft.run();
                didSomething = true;
            }
        } finally {
            mExecuting = false;
        }
        return didSomething;
    }

    public Fragment findFragmentByTag(String tag) {
        // Searches oldest first, so with duplicate tags the earliest fragment wins; the support
        // library searches added fragments newest first.
        for (Fragment f : mFragments) {
            if (tag != null && tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    // ---- operations run by FragmentTransaction ----

    void addFragment(Fragment f, int containerId, ViewGroup container, String tag) {
        if (f.mAdded && mFragments.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        f.mContainerId = containerId;
        f.mContainer = container;
        if (tag != null) {
            f.mTag = tag;
        }
        if (!mFragments.contains(f)) {
            mFragments.add(f);
        }
        f.mAdded = true;
        f.mDetached = false;
        moveToState(f);
    }

    void replaceFragment(Fragment f, int containerId, String tag) {
        for (Fragment old : new ArrayList<>(mFragments)) {
            if (old != f && old.mContainerId == containerId && old.mAdded) {
                removeFragment(old);
            }
        }
        if (!(f.mAdded && mFragments.contains(f))) {
            addFragment(f, containerId, null, tag);
        }
    }

    void removeFragment(Fragment f) {
        f.mAdded = false;
        moveToState(f);
        mFragments.remove(f);
    }

    void hideFragment(Fragment f) {
        if (!f.mHidden) {
            f.mHidden = true;
            if (f.mView != null) {
                f.mView.setVisibility(View.GONE);
            }
            f.onHiddenChanged(true);
        }
    }

    void showFragment(Fragment f) {
        if (f.mHidden) {
            f.mHidden = false;
            if (f.mView != null) {
                f.mView.setVisibility(View.VISIBLE);
            }
            f.onHiddenChanged(false);
        }
    }

    void detachFragment(Fragment f) {
        if (!f.mDetached) {
            f.mDetached = true;
            moveToState(f);
        }
    }

    void attachFragment(Fragment f) {
        if (f.mDetached) {
            f.mDetached = false;
            moveToState(f);
        }
    }

    // ---- lifecycle ----

    /** Brings this manager, and every fragment in it, to the given state. */
    void moveAllTo(int state) {
        mState = state;
        if (state > Fragment.INITIALIZING) {
            executePendingTransactions();
        }
        List<Fragment> copy = new ArrayList<>(mFragments);
        for (Fragment f : copy) {
            moveToState(f);
        }
        if (state == Fragment.INITIALIZING) {
            mPending.clear();
            mHandler.removeCallbacks(mExecCommit);
            mExecScheduled = false;
        }
    }

    private int targetState(Fragment f) {
        if (!f.mAdded) {
            return Fragment.INITIALIZING;
        }
        int target = mState;
        if (mParent != null) {
            target = Math.min(target, mParent.mState);
        }
        if (f.mDetached) {
            target = Math.min(target, Fragment.CREATED);
        }
        return target;
    }

    void moveToState(Fragment f) {
        int target = targetState(f);
        if (f.mState < target && host() == null) {
            return;
        }
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performAttach(host(), this);
                    f.performCreate();
                    break;
                case Fragment.CREATED:
                    f.performCreateView(findContainer(f));
                    f.performActivityCreated();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performStart();
                    break;
                case Fragment.STARTED:
                    f.performResume();
                    break;
                default:
                    return;
            }
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performDestroyView();
                    break;
                case Fragment.CREATED:
                    f.performDestroy();
                    break;
                default:
                    return;
            }
        }
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mContainer != null) {
            return f.mContainer;
        }
        if (f.mContainerId == 0) {
            return null;
        }
        View found = null;
        if (mParent != null && mParent.mView != null) {
            found = mParent.mView.findViewById(f.mContainerId);
        }
        if (found == null && host() != null) {
            found = host().findViewById(f.mContainerId);
        }
        if (!(found instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x"
                    + Integer.toHexString(f.mContainerId) + " for fragment " + f);
        }
        return (ViewGroup) found;
    }
}
