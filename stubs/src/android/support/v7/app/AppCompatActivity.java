// Stand-in for the Android support library (android.support.v7.app.AppCompatActivity), not served
// by any registry: the app's activities' base, a FragmentActivity with support fragments.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Empty body, unlike the support class, which adds an AppCompat delegate.
 */
public class AppCompatActivity extends FragmentActivity {
}
