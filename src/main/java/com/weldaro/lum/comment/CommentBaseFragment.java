package com.weldaro.lum.comment;

import android.app.Fragment;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the comment bar fragments (platform fragments, placed with the activity's
 * getFragmentManager()). Keeps the arguments in args before the view is created, and leaves
 * EventBus when the view goes, so a bar replaced on the back stack no longer reacts to events.
 */
public class CommentBaseFragment extends Fragment {

    protected Bundle args;

    public static Fragment newInstance(Class<?> clazz, Bundle args) {
        try {
            // The class needs a public no-argument constructor; any failure is rethrown unchecked
            // with the class name.
            Fragment fragment = (Fragment) clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After this, args is never null, so subclasses can read it without checking.
        args = getArguments() != null ? getArguments() : new Bundle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a fragment that registered is unregistered, so subclasses that subscribe need no
        // unregister of their own.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
