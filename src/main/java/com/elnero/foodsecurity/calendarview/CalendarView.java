/*
 * Builds its whole grid in code: a header row with two arrows around a title, then one row of
 * seven cells per week. month always holds the first day of the shown month, and draw() rebuilds
 * every row from it and from markDays, so each change to either is followed by a draw() call. Each
 * day cell gets its own click handler, which reports to the current listener whether that day was
 * marked. The listener starts as a do-nothing instance, so taps before setOnCalendarClickListener
 * are ignored.
 */
package com.elnero.foodsecurity.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnero.foodsecurity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month of days, Monday first, with the marked days highlighted. The arrows move a month back or
 * on; a tap on a day tells the listener whether it is marked.
 */
public class CalendarView extends LinearLayout {

    /**
     * What the calendar tells; the arrows have already moved the month when they are called.
     */
    public static class OnCalendarClickListener {
        public void onDayClick(Calendar day) {
        }

        public void onDayNotMarkClick(Calendar day) {
        }

        public void onLeftButtonClick() {
        }

        public void onRightButtonClick() {
        }
    }

    /**
     * Kept at day 1: draw() takes the first cell's weekday from it, and add(MONTH, ±1) keeps day 1
     * valid in every month.
     */
    private final Calendar month = Calendar.getInstance();
    private final List<Long> markDays = new ArrayList<>();
    private final TextView title;
    private final LinearLayout weeks;
    /**
     * Starts as the base class, whose methods do nothing, so calls find a listener unless null is
     * passed in.
     */
    private OnCalendarClickListener listener = new OnCalendarClickListener();

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Moves to the 1st so the grid starts at the month's first day; without it the first row
        // would begin at today's date and the blank count would follow today's weekday.
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView left = arrow("‹");
        title = cell("", 1);
        TextView right = arrow("›");
        header.addView(left);
        header.addView(title);
        header.addView(right);
        addView(header);
        weeks = new LinearLayout(context);
        weeks.setOrientation(VERTICAL);
        addView(weeks);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month is moved and redrawn before the listener runs, so getYear() and
                // getMonth() inside it already give the new month.
                month.add(Calendar.MONTH, -1);
                draw();
                listener.onLeftButtonClick();
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                draw();
                listener.onRightButtonClick();
            }
        });
        draw();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /** The shown month's year, such as "2026". */
    public String getYear() {
        return String.valueOf(month.get(Calendar.YEAR));
    }

    /** The shown month, 1 to 12, not zero-padded. */
    public String getMonth() {
        // Calendar.MONTH counts from 0, hence the +1: the 0 of January shows as "1".
        return String.valueOf(month.get(Calendar.MONTH) + 1);
    }

    public void clearCalendar() {
        markDays.clear();
        draw();
    }

    /** Marks the days whose midnight is given in milliseconds. */
    public void addMarkDays(List<Long> days) {
        // Replaces the earlier marks rather than adding to them; marks outside the shown month
        // stay stored but match no cell.
        markDays.clear();
        markDays.addAll(days);
        draw();
    }

    private void draw() {
        // The title is the year, a year character, the month and a month character, built from the
        // getters so that it follows month.
        title.setText(getYear() + "年" + getMonth() + "月");
        weeks.removeAllViews();
        // Walks a copy so that month itself stays on day 1.
        Calendar day = (Calendar) month.clone();
        // Monday-first offset: Calendar numbers Sunday 1 to Saturday 7, so Monday (2) gives
        // (2+5)%7 = 0 blanks, Wednesday (4) gives 2 and Sunday (1) gives 6.
        int blanks = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        LinearLayout week = null;
        // The cells cover the leading blanks plus the month's days; for example, a 31-day month
        // starting on a Wednesday needs 2 + 31 = 33 cells, which is five rows.
        for (int cell = 0; cell < blanks + month.getActualMaximum(Calendar.DAY_OF_MONTH); cell++) {
            // A new row starts every seven cells; cell 0 always starts one, so week is set before
            // its first use.
            if (cell % 7 == 0) {
                week = new LinearLayout(getContext());
                weeks.addView(week);
            }
            if (cell < blanks) {
                week.addView(cell("", 1));
                continue;
            }
            // Each cell gets its own copy because day keeps advancing; a shared one would make
            // every tap report the day after the month ends.
            final Calendar thisDay = (Calendar) day.clone();
            final boolean marked = isMarked(thisDay);
            TextView view = cell(String.valueOf(thisDay.get(Calendar.DAY_OF_MONTH)), 1);
            // Marked days get the title bar color with white text; the others stay transparent
            // with dark text.
            view.setBackgroundResource(marked ? R.color.title_bar : android.R.color.transparent);
            view.setTextColor(getResources().getColor(marked ? R.color.white : R.color.text_dark));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (marked) {
                        listener.onDayClick(thisDay);
                    } else {
                        listener.onDayNotMarkClick(thisDay);
                    }
                }
            });
            week.addView(view);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Pads the last row with empty cells so its days keep the width of the rows above; in the
        // 33-cell example the fifth row holds 5 days and gets 2 blanks.
        while (week != null && week.getChildCount() < 7) {
            week.addView(cell("", 1));
        }
    }

    private boolean isMarked(Calendar day) {
        // Every mark is checked for each cell, so with d days and m marks draw() makes d·m
        // comparisons.
        for (long mark : markDays) {
            Calendar marked = Calendar.getInstance();
            marked.setTimeInMillis(mark);
            // Compares the year and day of year in the device's time zone, so any moment within
            // the day matches, not only its midnight.
            if (marked.get(Calendar.YEAR) == day.get(Calendar.YEAR) && marked.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

    private TextView cell(String text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Turns 8 density-independent pixels into device pixels; for example, density 2 gives 16.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        // Zero width with a weight makes the seven weighted cells share a row's width evenly.
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private TextView arrow(String text) {
        TextView view = cell(text, 0);
        // Replaces the weighted params from cell() so each arrow takes only its own width and the
        // title, with weight 1, takes the rest.
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextSize(22);
        return view;
    }
}
