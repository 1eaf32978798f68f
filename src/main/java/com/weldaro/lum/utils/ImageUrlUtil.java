/*
 * Resolves an image reference for display. A string containing "http" is returned unchanged, a
 * path naming an existing local file is kept, and anything else gets BASE_PHOTO_URL prefixed. Null
 * or empty input gives an empty string.
 */
package com.weldaro.lum.utils;

import android.text.TextUtils;

import java.io.File;

public class ImageUrlUtil {
    private static String BASE_PHOTO_URL =  "";

    /**
     * 取到图片路径
     */
    public static String getImageUrl(String localPic) {
        String displayImagePath = "";
        if (!TextUtils.isEmpty(localPic)) {
            if (localPic.contains("http")) {
                displayImagePath = localPic;
            } else {
                File localFile = new File(localPic);
                if (localFile.isFile())
                    displayImagePath = localPic;
                else
                    displayImagePath = BASE_PHOTO_URL + localPic;
            }
        }
        return displayImagePath;

    }
}
