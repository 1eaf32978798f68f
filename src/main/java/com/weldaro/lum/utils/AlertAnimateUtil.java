/*
 * Picks the enter or exit animation resource for a dialog from its Gravity value: BOTTOM slides
 * and CENTER fades. Every other value yields -1, so callers must check before applying it.
 */
package com.weldaro.lum.utils;

import android.view.Gravity;

import com.weldaro.lum.R;

public class AlertAnimateUtil {
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;


            case Gravity.CENTER:
                return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;

            // Matching is by exact value, so a combined gravity such as BOTTOM | CENTER_HORIZONTAL
            // also lands on -1.
            case Gravity.CENTER_VERTICAL:
            case Gravity.CENTER_HORIZONTAL:
            case Gravity.TOP:
            case Gravity.NO_GRAVITY:
                return INVALID;
        }

        return INVALID;
    }

}
