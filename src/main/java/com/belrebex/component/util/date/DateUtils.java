package com.belrebex.component.util.date;

import com.belrebex.component.util.time.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils extends TimeUtils {

    public static long parseDateTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static int getDayCount(long start, long end) {
        return daysBetween(start, end);
    }

    public static int getDaysCount(long start, long end) {
        return daysBetween(start, end);
    }

    public static boolean isSameYear(long time1, long time2) {
        Calendar c1 = getCalendar();
        c1.setTimeInMillis(time1);
        Calendar c2 = getCalendar();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    public static boolean isCloseInTime(long time1, long time2) {
        return Math.abs(time1 - time2) < 5 * 60 * 1000L;
    }

    public static long getDefaultStartTime() {
        return getDefaultTime();
    }

    public static long getDayEndTime(long time) {
        return getDayEnd(time);
    }

    public static String formatRemindTime(long time) {
        return formatDateTime(time);
    }
}
