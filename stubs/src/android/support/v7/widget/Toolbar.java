// Stand-in for the Android support library (android.support.v7.widget.Toolbar), not served by any
// registry: the app's title bars, a FrameLayout holding the custom views its layouts put in it.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout here; the real Toolbar also draws title, navigation icon and menu.
 */
public class Toolbar extends FrameLayout {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
