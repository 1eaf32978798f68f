// Stand-in for the PhotoPicker library (com.foamtrace.photopicker), not served by any registry: starts
// PhotoPreviewActivity, which answers with the remaining paths in the "preview_result" extra.
package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context context) {
        super(context, PhotoPreviewActivity.class);
    }

    public void setCurrentItem(int item) {
        putExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, item);
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS, paths);
    }
}
