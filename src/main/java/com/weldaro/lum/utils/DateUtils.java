package com.weldaro.lum.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd";

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String currentDate() {
        // A new instance per call, since SimpleDateFormat is not thread-safe and this method is
        // static.
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date());
    }

    /**
     * Parses "yyyy-MM-dd"; null if the text does not parse.
     */
    public static Date getDate(String date) {
        try {
            // Lenient by default, so out-of-range fields roll over instead of failing.
            return new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole days from start to end (negative when end is earlier).
     */
    public static int getIntervalDays(Date start, Date end) {
        // Division truncates toward zero: 47 hours gives 1 day, minus 47 hours gives -1.
        return (int) ((end.getTime() - start.getTime()) / (24L * 60 * 60 * 1000));
    }
}
