package com.weldaro.lum.utils;

import android.content.res.Resources;

public class DisplayUtil {

    /**
     * dp to px with the screen density.
     */
    public static int dip2px(int dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
