/*
 * Adds date labels and boolean aliases on top of the inherited format, formatDateTime, isPast and
 * getDayStart helpers. Weekday names are found by indexing fixed arrays, and the choice between
 * short and full formats depends on whether the time is in the current calendar year.
 */
package com.belrebex.core.util;

import java.util.Calendar;

public class TimeUtils extends com.belrebex.component.util.time.TimeUtils {

    /**
     * Both arrays start on Sunday because Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY =
     * 7. The lookups therefore subtract 1.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK_DAY_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static Calendar calendarOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    /**
     * Compares calendar years in the default time zone, not a 365-day distance.
     */
    private static boolean isSameYear(long time) {
        return calendarOf(time).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    public static boolean isNull(long time) {
        return time == 0;
    }

    public static boolean isBeforeNow(long time) {
        return isPast(time);
    }

    public static boolean isExpired(long time) {
        return isPast(time);
    }

    public static boolean isOverdue(long time) {
        return isPast(time);
    }

    /**
     * The year is left out when the time falls in the current year.
     */
    public static String formatFutureTime(long time) {
        return format(isSameYear(time) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", time);
    }

    public static String formatTimestamp(long time) {
        return formatDateTime(time);
    }

    public static String formatFullTime(long time) {
        return format("yyyy年M月d日 HH:mm", time) + " " + getWeekDay(time);
    }

    public static String formatShortTime(long time) {
        return format("HH:mm", time);
    }

    public static String formatMonth(long time) {
        return format("M月", time);
    }

    public static String getMonthText(long time) {
        return formatMonth(time);
    }

    public static String formatDay(long time) {
        return format("d", time);
    }

    public static String getDayText(long time) {
        return formatDay(time);
    }

    public static String formatWeekday(long time) {
        return getWeekDay(time);
    }

    public static String getWeekdayText(long time) {
        return getWeekDay(time);
    }

    public static String getWeekDay(long time) {
        return WEEK_DAYS[calendarOf(time).get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekDayName(long time) {
        return WEEK_DAY_NAMES[calendarOf(time).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Returns a fixed label when the time's day matches today or the previous day. Otherwise it
     * returns the date and weekday, with the year shown only for other years.
     */
    public static String getDateDescription(long time) {
        long today = getDayStart(System.currentTimeMillis());
        long day = getDayStart(time);
        if (day == today) {
            return "今天";
        }
        // Going back one millisecond from today's value reaches the previous day, provided
        // getDayStart returns the first instant of a day.
        if (day == getDayStart(today - 1)) {
            return "昨天";
        }
        return format(isSameYear(time) ? "M月d日" : "yyyy年M月d日", time) + " " + getWeekDay(time);
    }
}
