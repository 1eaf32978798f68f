// Stand-in for the PhotoPicker library (com.foamtrace.photopicker), not served by any registry: starts
// PhotoPickerActivity, which answers with the chosen paths in the "select_result" extra.
package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.foamtrace.photopicker.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    /** MULTI is the only model: the picker lets the user check pictures up to the max total. */
    public void setSelectModel(SelectModel model) {
    }

    /** No camera is at hand here, so the picker offers no camera entry either way. */
    public void setShowCarema(boolean show) {
    }

    public void setMaxTotal(int max) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_TOTAL, max);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED_PATHS, paths);
    }
}
