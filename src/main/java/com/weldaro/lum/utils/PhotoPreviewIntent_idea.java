/*
 * Intent aimed at PhotoPreviewAct. It stores the photo path list, a description and the index of
 * the first image to show as extras under fixed string keys. The receiving activity must read them
 * back with those same keys.
 */
package com.weldaro.lum.utils;

import android.content.Context;
import android.content.Intent;

import com.weldaro.lum.ui.activity.PhotoPreviewAct;

import java.util.ArrayList;

public class PhotoPreviewIntent_idea extends Intent {

    public PhotoPreviewIntent_idea(Context packageContext) {
        super(packageContext, PhotoPreviewAct.class);
    }

    /**
     * 设置要预览图片的集合
     *
     * @param photos
     */
    public void setPhotoPaths(ArrayList<String> photos,String desc) {
        putStringArrayListExtra("extra_photos", photos);
        putExtra("extra_photo_desc", desc);
    }

    /**
     * 设置打开后第一个界面显示哪个图片
     *
     * @param currentItem
     */
    public void setCurrentItem(int currentItem) {
        putExtra("extra_current_item", currentItem);
    }
}
