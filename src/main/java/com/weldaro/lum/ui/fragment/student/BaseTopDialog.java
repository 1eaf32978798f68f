/*
 * A subclass supplies getLayoutRes and bindView, and bindView runs on the freshly inflated view
 * before it is returned, so subclasses look up child views there. The title feature is requested
 * first because the dialog must have it before any content is set.
 */
package com.weldaro.lum.ui.fragment.student;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog shown full width at the top of the screen: inflates getLayoutRes() and hands the view to
 * bindView().
 */
public abstract class BaseTopDialog extends DialogFragment {

    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart because the dialog's window exists by then. MATCH_PARENT width with
        // WRAP_CONTENT height gives a full-width strip sized to its content.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        window.setAttributes(params);
    }
}
