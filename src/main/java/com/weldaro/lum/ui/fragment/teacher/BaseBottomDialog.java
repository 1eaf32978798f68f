/*
 * onCreate sets a no-title style from start_bottom_dialog, and onCreateView applies the
 * outside-touch rule and inflates and binds the subclass layout. onStart then dims, widens and
 * pins the window to the bottom. Subclasses may override getCancelOutside and getDimAmount.
 */
package com.weldaro.lum.ui.fragment.teacher;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.weldaro.lum.R;

/**
 * A dialog fragment shown as a full-width sheet at the bottom of the screen. Subclasses give the
 * layout and bind its views.
 */
public abstract class BaseBottomDialog extends DialogFragment {
    private static final String TAG = "base_bottom_dialog";
    private static final float DEFAULT_DIM = 0.2f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before DialogFragment builds the dialog, or it has no effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.start_bottom_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(getCancelOutside());
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // getWindow can return null; the style's own window settings then stay as they are.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = getDimAmount();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    public boolean getCancelOutside() {
        return true;
    }

    public float getDimAmount() {
        return DEFAULT_DIM;
    }

    /**
     * Every subclass shown this way uses the same tag, base_bottom_dialog, so a lookup by tag
     * cannot tell two of them apart.
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }
}
