package com.weldaro.lum.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive in the app, so all of them can be closed at once (logout).
 */
public class ActivityCollector {
    /**
     * Activities must remove themselves, otherwise the list keeps finished activities.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // The loop runs over a copy, so removeActivity() calls made during it cannot break
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared afterwards, so entries that never call removeActivity are still dropped.
        activities.clear();
    }
}
