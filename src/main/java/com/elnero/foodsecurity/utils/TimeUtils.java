package com.elnero.foodsecurity.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the servers write them, "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEK_DAYS = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

    public static String date2String(Date date) {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).format(date);
    }

    /**
     * The weekday of a date text such as "2017-08-23" or "2017-08-23 08:00:00", as "MONDAY" to
     * "SUNDAY"; an unreadable date gives "".
     */
    public static String getWeekByDateStr(String dateStr) {
        try {
            // Only the leading date is parsed, and any time after it is ignored.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence minus one.
            return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Whether the time, written in the pattern, falls on today; an unreadable time does not.
     */
    public static boolean isToday(String time, String pattern) {
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // Both sides are formatted as days in the default zone, so only the dates are
            // compared.
            return day.format(new SimpleDateFormat(pattern, Locale.CHINA).parse(time)).equals(day.format(new Date()));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * The index of the week that the photo screens open on: weeks run Monday to Sunday, counted
     * from the first Monday of 1970. On a Monday the week just begun has no photos yet, so the
     * screens open on the week before.
     */
    public static Integer getWeekIndexForInitial(boolean isMonday, Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Counts local days from the epoch: the zone and DST offsets are added before dividing.
        long days = (day.getTimeInMillis() + day.get(Calendar.ZONE_OFFSET) + day.get(Calendar.DST_OFFSET)) / (24 * 3600 * 1000L);
        // Day 0 is a Thursday, so day 4 is the first Monday. Days 4 to 10 give week 0 and day 11
        // gives week 1.
        int week = (int) ((days - 4) / 7);
        return isMonday ? week - 1 : week;
    }

    /** The Monday that begins the week of that index, as "yyyy-MM-dd 00:00:00". */
    public static String getWeekBeginTime(int weekIndex) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(weekDay(weekIndex, 0)) + " 00:00:00";
    }

    /** The Sunday that ends the week of that index, as "yyyy-MM-dd 23:59:59". */
    public static String getWeekEndTime(int weekIndex) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(weekDay(weekIndex, 6)) + " 23:59:59";
    }

    private static Date weekDay(int weekIndex, int day) {
        Calendar monday = Calendar.getInstance();
        monday.clear();
        // clear() drops the time of day, so this is local midnight of the first Monday of 1970.
        monday.set(1970, Calendar.JANUARY, 5);
        // day 0 is the Monday and day 6 is the Sunday.
        monday.add(Calendar.DAY_OF_MONTH, weekIndex * 7 + day);
        return monday.getTime();
    }

    /** The moment of a "yyyy-MM-dd HH:mm:ss" text, in milliseconds; an unreadable one gives -1. */
    public static long string2Millis(String time) {
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            // -1 is also the moment one millisecond before the epoch.
            return -1;
        }
    }
}
