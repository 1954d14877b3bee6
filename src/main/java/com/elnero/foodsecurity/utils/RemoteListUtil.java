package com.elnero.foodsecurity.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the device recordings.
 */
public class RemoteListUtil {

    /** The day as "M月d日". */
    public static String converToMonthAndDay(Date date) {
        // There is no zero padding: the 5th of March gives "3月5日".
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
    }
}
