/*
 * Describes a seven-day span starting at midnight of the given date. It records the year and month
 * of that first day, the day-of-month numbers of all seven days, and inclusive millisecond bounds
 * used by contains and the four getters.
 */
package com.belrebex.core.widget.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarMonth {

    public final int year;
    public final int month;
    public final List<Integer> days = new ArrayList<>();
    public final long startTime;
    public final long endTime;

    public CalendarMonth(Calendar start) {
        // Works on a clone so the caller's Calendar is not changed.
        Calendar day = (Calendar) start.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        year = day.get(Calendar.YEAR);
        month = day.get(Calendar.MONTH);
        startTime = day.getTimeInMillis();
        // Example: starting on 30 January, the days are 30, 31, 1, 2, 3, 4, 5, while year and
        // month stay those of the first day.
        for (int i = 0; i < 7; i++) {
            days.add(day.get(Calendar.DAY_OF_MONTH));
            day.add(Calendar.DATE, 1);
        }
        // The end is one millisecond before the eighth midnight, so contains is inclusive at both
        // ends. Adding calendar days keeps the span aligned to local midnights.
        endTime = day.getTimeInMillis() - 1;
    }

    public long getStart() {
        return startTime;
    }

    public long getEnd() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean contains(long time) {
        return time >= startTime && time <= endTime;
    }
}
