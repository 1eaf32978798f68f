package com.weldaro.lum;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README: "Start the app"): starts the backend stand-in, launches the manifest's
 * launcher activity, grants what it asks for, follows each screen the app opens, and prints each
 * screen's class and visible texts, writing a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        int shown = 0;
        // The run stops 20 s after launch if no screen appears, otherwise 5 s after the last new
        // screen.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            app.run(1500);
            if (app.screens.size() > shown) {
                // shown counts the screens already printed, so every screen that appeared during
                // the last run is printed once, in order.
                for (; shown < app.screens.size(); shown++) {
                    Activity a = app.screens.get(shown).get();
                    System.out.println("== screen " + (shown + 1) + ": " + a.getClass().getName());
                    System.out.println("   texts: " + AppDriver.textsOf(a));
                    System.out.println("   png: " + app.screenshotOf(a, (shown + 1) + "-" + a.getClass().getSimpleName()));
                }
                // Each new screen restarts a 5 s wait, so a chain of screens is followed for as
                // long as it keeps growing.
                end = System.currentTimeMillis() + 5000;
            }
        }
    }
}
