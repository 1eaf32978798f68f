// Stand-in for the Android support library (android.support.v4.content.ContextCompat), not served
// by any registry: hands permission checks and resource look-ups on to the framework Context.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static Drawable getDrawable(Context context, int id) {
        // Calls Context.getDrawable on every API level; ContextCompat uses older resource calls
        // below API 21, where this method does not exist.
        return context.getDrawable(id);
    }
}
