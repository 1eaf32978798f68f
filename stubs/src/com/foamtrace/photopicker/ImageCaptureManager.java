// Stand-in for the PhotoPicker library (com.foamtrace.photopicker), not served by any registry. No camera is
// at hand, so no photo is ever taken: there is no current photo and nothing to add to the gallery.
package com.foamtrace.photopicker;

public class ImageCaptureManager {

    public String getCurrentPhotoPath() {
        // Always null here; the real manager gives the path of the photo file it created.
        return null;
    }

    public void galleryAddPic() {
    }
}
