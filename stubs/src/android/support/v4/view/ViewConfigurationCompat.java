// Stand-in for the Android support library (android.support.v4.view.ViewConfigurationCompat), not
// served by any registry: hands the paging touch slop on from the framework ViewConfiguration.
package android.support.v4.view;

import android.view.ViewConfiguration;

public final class ViewConfigurationCompat {

    private ViewConfigurationCompat() {
    }

    public static int getScaledPagingTouchSlop(ViewConfiguration config) {
        return config.getScaledPagingTouchSlop();
    }
}
