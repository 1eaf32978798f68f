package com.weldaro.lum.utils;

import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;

public class MyUtils {

    /**
     * Fixed tabs when all tab titles fit across the tab bar's width, scrollable tabs otherwise.
     */
    public static void dynamicSetTabLayoutMode(TabLayout tabLayout) {
        float density = tabLayout.getResources().getDisplayMetrics().density;
        Paint paint = new Paint();
        // Titles measured at 14 sp, the size assumed for the tab text.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                tabLayout.getResources().getDisplayMetrics()));
        float tabWidth = 0;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            CharSequence text = tabLayout.getTabAt(i).getText();
            // each tab: its title plus 12 dp padding on both sides
            tabWidth += (text == null ? 0 : paint.measureText(text.toString())) + 24 * density;
        }
        // Before layout the width is 0, so the screen width is used.
        int available = tabLayout.getWidth() > 0 ? tabLayout.getWidth()
                : tabLayout.getResources().getDisplayMetrics().widthPixels;
        // Equal counts as fitting; e.g. three 60 px titles at density 2 need 3 × (60 + 48) = 324
        // px.
        if (tabWidth <= available) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }
}
