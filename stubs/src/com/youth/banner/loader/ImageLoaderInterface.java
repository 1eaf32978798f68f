// Stand-in for the Banner library (com.youth.banner), not served by any registry: makes a page's view
// and shows an image (whatever the app passed to setImages) in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
