// Stand-in for the ImmersionBar library (com.gyf.barlibrary), not served by any registry:
// tells which vendor ROM the device runs, from its system properties.
package com.gyf.barlibrary;

import java.lang.reflect.Method;

public class OSUtils {

    /** True on Huawei's EMUI 3.1 (property ro.build.version.emui names the version). */
    public static boolean isEMUI3_1() {
        String emui = getSystemProperty("ro.build.version.emui");
        return "EmotionUI 3".equals(emui) || emui.contains("EmotionUI_3.1");
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
