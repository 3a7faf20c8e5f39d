/*
 * Tracks a Monday-to-Sunday week as a Calendar held at Monday 00:00:00.000. init and
 * navigateToTime align it to the week of a given instant, and nextWeek and previousWeek move it by
 * seven days. The range runs from the start to one millisecond before the next Monday. Day indexes
 * 0 to 6 are the whole days elapsed since the start. navigatePosition records the day picked by
 * navigateToTime, or -1 when none is picked.
 */
package com.belrebex.qoffice.biz.workbench.model;

import java.util.Calendar;

/**
 * The week shown by the agenda's list view, Monday to Sunday. Days are indexed 0 to 6.
 */
public class WorkbenchWeek {

    /**
     * Index 0 is Monday, which matches the day index.
     */
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Holds the current instant, not a Monday, until init or navigateToTime has run.
     */
    private final Calendar start = Calendar.getInstance();
    /**
     * -1 means no day has been picked.
     */
    private int navigatePosition = -1;

    public void init() {
        moveTo(System.currentTimeMillis());
        navigatePosition = -1;
    }

    private void moveTo(long time) {
        // The first day must be Monday before DAY_OF_WEEK is set, so that a Sunday resolves to the
        // Monday six days earlier and not the next day.
        start.setFirstDayOfWeek(Calendar.MONDAY);
        start.setTimeInMillis(time);
        // Zeroing every field below the day puts the start at local midnight.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    }

    public void navigateToTime(long time) {
        moveTo(time);
        navigatePosition = getDayIndex(time);
    }

    public void nextWeek() {
        // Adding calendar days keeps the start at midnight.
        start.add(Calendar.DATE, 7);
    }

    public void previousWeek() {
        start.add(Calendar.DATE, -7);
    }

    public Calendar getStartCalendar() {
        // Returns a copy, so callers can shift it without moving the week.
        return (Calendar) start.clone();
    }

    public long getStartTime() {
        return start.getTimeInMillis();
    }

    public long getEndTime() {
        Calendar end = getStartCalendar();
        end.add(Calendar.DATE, 7);
        // Minus one millisecond makes the end inclusive: the last instant is Sunday 23:59:59.999.
        return end.getTimeInMillis() - 1;
    }

    public int getYear() {
        return start.get(Calendar.YEAR);
    }

    public int getWeekOfYear() {
        return start.get(Calendar.WEEK_OF_YEAR);
    }

    private int getDayIndex(long time) {
        // Instants outside the week give -1, which callers read as "not in this week".
        if (time < getStartTime() || time > getEndTime()) {
            return -1;
        }
        // A Wednesday at 10:00 is 2 days and 10 hours after the start, which gives index 2.
        return (int) ((time - getStartTime()) / (24 * 60 * 60 * 1000L));
    }

    public boolean isCurrentWeek() {
        return getTodayPosition() != -1;
    }

    public int getTodayPosition() {
        return getDayIndex(System.currentTimeMillis());
    }

    public boolean isToday(int position) {
        return position == getTodayPosition();
    }

    public String getWeek(int position) {
        // The position must be 0 to 6, or the array access throws.
        return WEEK_NAMES[position];
    }

    public String getDate(int position) {
        Calendar day = getStartCalendar();
        day.add(Calendar.DATE, position);
        int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
        // MONTH counts from zero, so the first of March shows "3月"; every other day shows its day
        // number.
        return dayOfMonth == 1 ? (day.get(Calendar.MONTH) + 1) + "月" : String.valueOf(dayOfMonth);
    }

    public int getNavigatePosition() {
        return navigatePosition;
    }

    public void setNavigatePosition(int navigatePosition) {
        this.navigatePosition = navigatePosition;
    }
}
