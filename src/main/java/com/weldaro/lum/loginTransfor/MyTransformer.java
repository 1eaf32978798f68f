/*
 * Shrinks ViewPager pages as they slide away from center, with the scale never dropping below 0.9.
 */
package com.weldaro.lum.loginTransfor;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyTransformer implements ViewPager.PageTransformer{



    @Override
    public void transformPage(View page, float position) {
        System.out.println("Log_LYL:position_"+position);
        float scaleFactor = 0.9f;
        //something animation with the available position value
        if (position > -1 && position < 1) {
            // Only pages strictly within one width of center are scaled, so pages at or beyond it
            // keep their last scale; scale is max(1 - |position|, 0.9), e.g. position 0.05 gives
            // 0.95 and 0.5 gives 0.9.
            page.setScaleX((1 - Math.abs(position)) < scaleFactor ? scaleFactor : (1 - Math.abs(position)));
            page.setScaleY((1 - Math.abs(position)) < scaleFactor ? scaleFactor : (1 - Math.abs(position)));
        }
    }

}
