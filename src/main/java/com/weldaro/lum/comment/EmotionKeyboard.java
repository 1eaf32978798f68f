package com.weldaro.lum.comment;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Switches the comment bar between the emotion panel and the soft keyboard. While switching from
 * the panel to the keyboard the content view keeps its height, so the list above does not jump.
 */
public class EmotionKeyboard {

    private Activity mActivity;
    private InputMethodManager mInputManager;
    private View mEmotionLayout;
    private EditText mEditText;
    private View mContentView;
    private int mContentHeight;

    private EmotionKeyboard() {
    }

    /**
     * This is the start of the builder chain; call build() last, since it sets the window's input
     * mode and hides the keyboard.
     */
    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard keyboard = new EmotionKeyboard();
        keyboard.mActivity = activity;
        keyboard.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return keyboard;
    }

    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    /**
     * Touching the edit text while the emotion panel is open closes the panel and lets the
     * keyboard come up in its place.
     */
    public EmotionKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        // Focus is taken here so the caret is in the field as soon as the bar is bound.
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This acts only when the finger lifts while the panel is open; returning false
                // lets the edit text handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_UP && mEmotionLayout != null && mEmotionLayout.isShown()) {
                    // The height is frozen first so the content does not jump while the panel is
                    // gone and the keyboard is not yet up.
                    lockContentHeight();
                    hideEmotionLayout(true);
                    // After 200 ms the keyboard is expected to be up and the resize done, so the
                    // content may size itself again.
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            unlockContentHeight();
                        }
                    }, 200L);
                }
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    public EmotionKeyboard build() {
        // ADJUST_RESIZE makes the window shrink for the keyboard, which is the change the height
        // lock hides; the keyboard starts hidden.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    /**
     * Back closes an open emotion panel first; true means the press was used for that.
     */
    public boolean interceptBackPress() {
        if (mEmotionLayout != null && mEmotionLayout.isShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        mEmotionLayout.setVisibility(View.GONE);
        if (showSoftInput && mEditText != null) {
            mEditText.requestFocus();
            mInputManager.showSoftInput(mEditText, 0);
        }
    }

    private void hideSoftInput() {
        if (mEditText != null) {
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private void lockContentHeight() {
        if (mContentView != null && mContentView.getLayoutParams() != null) {
            mContentHeight = mContentView.getLayoutParams().height;
            // The layout value, often a negative constant like MATCH_PARENT, is saved, and the
            // current pixel height is pinned in its place.
            mContentView.getLayoutParams().height = mContentView.getHeight();
            mContentView.requestLayout();
        }
    }

    private void unlockContentHeight() {
        if (mContentView != null && mContentView.getLayoutParams() != null) {
            mContentView.getLayoutParams().height = mContentHeight;
            mContentView.requestLayout();
        }
    }
}
