package com.weldaro.lum.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtil {

    /**
     * Set by the student main screen (true) and the teacher main screen (false).
     */
    public static boolean isStudentMain;

    /**
     * True when the text holds an emoji (a surrogate pair or a symbol from the emoji blocks).
     */
    public static boolean isEmoji(String string) {
        if (string == null) {
            return false;
        }
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            // Checks UTF-16 units: any surrogate counts, so every character beyond the BMP, not
            // only emoji; 0x200D is the zero-width joiner and 0xFE0F the emoji variation selector.
            if (Character.isSurrogate(c)
                    || (c >= 0x2600 && c <= 0x27BF)
                    || (c >= 0x2B00 && c <= 0x2BFF)
                    || c == 0x200D || c == 0xFE0F) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the WeChat app (com.tencent.mm) is installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // Flags 0: only presence is asked.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Large and xlarge screens count as tablets.
     */
    public static boolean isPad(Context context) {
        // Large and up; small and normal screens are phones.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Removes spaces, tabs and line breaks.
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            // null reads as the empty text.
            return "";
        }
        // \s already covers tabs and breaks; the empty matches of \s* remove nothing.
        Matcher m = Pattern.compile("\\s*|\t|\r|\n").matcher(str);
        return m.replaceAll("");
    }
}
