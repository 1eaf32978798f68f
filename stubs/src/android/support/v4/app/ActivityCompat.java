// Stand-in for the Android support library (android.support.v4.app.ActivityCompat), not served by
// any registry: hands runtime permission requests on to the framework Activity.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // This calls the API 23 method directly, while the library's also handles older releases.
        activity.requestPermissions(permissions, requestCode);
    }
}
