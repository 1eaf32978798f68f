// Stand-in for the Android support library
// (android.support.design.widget.CollapsingToolbarLayout), not served by any registry: the
// expanded header of an app bar, a FrameLayout holding the header views of its layout.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the library's, it never collapses or draws a title.
 */
public class CollapsingToolbarLayout extends FrameLayout {

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
