package com.elnero.foodsecurity.business.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the recordings.
 */
public class TimeHelper {

    /** The time of day of the moment, as "HH:mm:ss". */
    public static String getTimeHMS(long millis) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // device's time zone applies: 0 in UTC+8 gives 08:00:00.
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
