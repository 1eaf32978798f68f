/*
 * Formats the current moment with a caller-given SimpleDateFormat pattern in the device's default
 * locale and time zone.
 */
package com.gallelio.add_api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }
}
