// Stand-in for the Android support library (android.support.v4.app.DialogFragment), not served by
// any registry: a fragment shown in a real android.app.Dialog holding its onCreateView view; the
// dialog shows while the fragment is started, and dismissing either removes the fragment.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;

    private int mStyle = STYLE_NORMAL;
    private int mTheme = 0;
    private Dialog mDialog;
    private boolean mDismissed = true;

    /**
     * Only STYLE_NO_TITLE changes the dialog here; the library also handles STYLE_NO_FRAME and
     * STYLE_NO_INPUT and changes the theme for them.
     */
    public void setStyle(int style, int theme) {
        mStyle = style;
        if (theme != 0) {
            mTheme = theme;
        }
    }

    public int getTheme() {
        return mTheme;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        dismissInternal(false);
    }

    private void dismissInternal(boolean allowStateLoss) {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mFragmentManager != null && mAdded) {
            FragmentTransaction ft = mFragmentManager.beginTransaction().remove(this);
            if (allowStateLoss) {
                ft.commitAllowingStateLoss();
            } else {
                ft.commit();
            }
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!mDismissed) {
            dismissInternal(true);
        }
    }

    /**
     * The dialog is always made here, with no showsDialog switch as in the library, and
     * onCreateDialog always receives null instead of the restored saved state.
     */
    @Override
    LayoutInflater performGetLayoutInflater() {
        mDialog = onCreateDialog(null);
        if (mStyle == STYLE_NO_TITLE) {
            mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        return LayoutInflater.from(mDialog.getContext());
    }

    @Override
    void afterActivityCreated() {
        if (mDialog == null) {
            return;
        }
        View view = getView();
        if (view != null) {
            if (view.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            mDialog.setContentView(view);
        }
        mDialog.setOwnerActivity(getActivity());
        mDialog.setOnDismissListener(this);
    }

    @Override
    void afterStart() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    void beforeStop() {
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    @Override
    void beforeDestroyView() {
        if (mDialog != null) {
            mDismissed = true;
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
