/*
 * Static shortcuts that forward past-time and weekday lookups unchanged to TimeUtils.
 */
package com.belrebex.core.util;

public class CommonUtils {

    public static boolean isPast(long time) {
        return TimeUtils.isPast(time);
    }

    public static String getWeekday(long time) {
        return TimeUtils.getWeekDay(time);
    }
}
