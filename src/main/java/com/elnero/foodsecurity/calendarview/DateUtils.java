package com.elnero.foodsecurity.calendarview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Days as the photo service writes them.
 */
public class DateUtils {

    /** The day of the time, as "yyyy-MM-dd". */
    public static String getDateTime(long millis) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
