package com.weldaro.lum.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * The versionName of this app, e.g. "1.0.0"; "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be absent from the manifest.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares two version names part by part as numbers ("1.9" is before "1.10.0"; a missing or
     * unreadable part counts as 0): less than 0 if a is the earlier, 0 if they are the same.
     */
    public static int compare(String a, String b) {
        // split drops trailing empty parts, so "1.0." compares like "1.0", and "1.0" equals
        // "1.0.0".
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int d = Integer.compare(part(as, i), part(bs, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            // trim allows " 2"; a part like "2a" counts as 0.
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
