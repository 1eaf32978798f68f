package com.weldaro.lum.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader: loads each banner picture (a URL) with Glide.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // String.valueOf takes any path object; a non-text path is loaded by its toString text.
        Glide.with(context).load(String.valueOf(path)).into(imageView);
    }
}
