// The app's own image helper in com.chad.library.adapter.base (no published library holds it): loads an
// image with Glide 3.
package com.chad.library.adapter.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads like display in the irecyclerview helper: centre-cropped and faded in; flag is not read.
 */
public class ImageLoaderUtils {

    /** The last argument's meaning is not known from the callers; it does not change the loading. */
    public static void display(Context context, ImageView imageView, String url, String flag) {
        Glide.with(context).load(url).centerCrop().crossFade().into(imageView);
    }
}
