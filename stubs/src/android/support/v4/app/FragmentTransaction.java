// Stand-in for the Android support library (android.support.v4.app.FragmentTransaction), not
// served by any registry: records add/replace/remove/hide/show operations and hands them to its
// FragmentManager on commit, which runs them on the main thread.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Records operations in order and, once committed, replays them through its FragmentManager;
 * nothing is kept for a back stack.
 */
public class FragmentTransaction {

    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;
    private static final int OP_HIDE = 4;
    private static final int OP_SHOW = 5;
    private static final int OP_DETACH = 6;
    private static final int OP_ATTACH = 7;

    private static final class Op {
        int cmd;
        Fragment fragment;
        int containerId;
        ViewGroup container;
        String tag;
    }

    private final FragmentManager mManager;
    private final List<Op> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    private FragmentTransaction op(int cmd, Fragment f, int containerId, ViewGroup container, String tag) {
        Op op = new Op();
        op.cmd = cmd;
        op.fragment = f;
        op.containerId = containerId;
        op.container = container;
        op.tag = tag;
        mOps.add(op);
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return op(OP_ADD, fragment, 0, null, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return op(OP_ADD, fragment, containerViewId, null, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(OP_ADD, fragment, containerViewId, null, tag);
    }

    /** Adds into a given container view (used by FragmentPagerAdapter for its pager). */
    FragmentTransaction add(ViewGroup container, Fragment fragment, String tag) {
        return op(OP_ADD, fragment, container.getId(), container, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return op(OP_REPLACE, fragment, containerViewId, null, null);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(OP_REMOVE, fragment, 0, null, null);
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(OP_HIDE, fragment, 0, null, null);
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(OP_SHOW, fragment, 0, null, null);
    }

    /**
     * Package-private here, as are attach and commitNowAllowingStateLoss; the support library
     * makes all three public.
     */
    FragmentTransaction detach(Fragment fragment) {
        return op(OP_DETACH, fragment, 0, null, null);
    }

    FragmentTransaction attach(Fragment fragment) {
        return op(OP_ATTACH, fragment, 0, null, null);
    }

    public int commit() {
        // No saved-state check is made, so commit acts exactly like commitAllowingStateLoss; the
        // support library throws IllegalStateException when commit follows the host's
        // onSaveInstanceState.
        return commitInternal(false);
    }

    public int commitAllowingStateLoss() {
        return commitInternal(false);
    }

    void commitNowAllowingStateLoss() {
        commitInternal(true);
    }

    private int commitInternal(boolean now) {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        mManager.enqueue(this, now);
        return -1;
    }

    void run() {
        for (Op op : mOps) {
            switch (op.cmd) {
                case OP_ADD:
                    mManager.addFragment(op.fragment, op.containerId, op.container, op.tag);
                    break;
                case OP_REPLACE:
                    mManager.replaceFragment(op.fragment, op.containerId, op.tag);
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(op.fragment);
                    break;
                case OP_HIDE:
                    mManager.hideFragment(op.fragment);
                    break;
                case OP_SHOW:
                    mManager.showFragment(op.fragment);
                    break;
                case OP_DETACH:
                    mManager.detachFragment(op.fragment);
                    break;
                case OP_ATTACH:
                    mManager.attachFragment(op.fragment);
                    break;
                default:
                    break;
            }
        }
    }
}
