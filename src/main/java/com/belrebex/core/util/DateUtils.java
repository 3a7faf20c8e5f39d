/*
 * Extends the component DateUtils with static day, month and weekday helpers, each of which
 * delegates unchanged to the matching TimeUtils method.
 */
package com.belrebex.core.util;

public class DateUtils extends com.belrebex.component.util.date.DateUtils {

    public static String formatDay(long time) {
        return TimeUtils.formatDay(time);
    }

    public static String formatMonth(long time) {
        return TimeUtils.formatMonth(time);
    }

    public static String formatWeekday(long time) {
        return TimeUtils.formatWeekday(time);
    }

    public static String getWeekDay(long time) {
        return TimeUtils.getWeekDay(time);
    }

    public static String getWeekDayName(long time) {
        return TimeUtils.getWeekDayName(time);
    }
}
