package com.weldaro.lum.utils;

import android.content.Context;
import android.widget.ImageView;

import com.aspsine.irecyclerview.ImageLoaderUtils;

/**
 * Image loading for the idea-zone screens.
 */
public class ImageLoaderUtils_idea {

    /**
     * Loads url into imageView, then sets the view's height so the picture fills its width
     * without distortion. placeholder is shown while loading and on error.
     */
    public static void loadIntoUseFitWidth(Context context, final String url, int placeholder, final ImageView imageView) {
        // Hands the same arguments to the irecyclerview library's ImageLoaderUtils, which does the
        // fit-width sizing.
        ImageLoaderUtils.loadIntoUseFitWidth(context, url, placeholder, imageView);
    }
}
