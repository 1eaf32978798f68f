package com.weldaro.lum.utils;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time text for the refresh header: "HH:mm" for today, "M-d HH:mm" within this year, else
 * "yyyy-M-d HH:mm", put into the given format (e.g. "更新于 %s").
 */
public class DynamicTimeFormat extends SimpleDateFormat {
    private String mFormat;

    public DynamicTimeFormat(String format) {
        // The pattern given here is not used for output; format picks its own pattern on each
        // call.
        super("HH:mm", Locale.CHINA);
        this.mFormat = format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        // Year compared first, as the same DAY_OF_YEAR in another year would otherwise count as
        // this year.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-M-d HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "M-d HH:mm";
        } else {
            pattern = "HH:mm";
        }
        String time = new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        // mFormat must hold one %s; "更新于 %s" gives "更新于 09:30" for today.
        return toAppendTo.append(String.format(mFormat, time));
    }
}
