package com.belrebex.component.util.time;

import android.content.Context;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat DATE_TITLE_FORMAT = new SimpleDateFormat("yyyy年M月", Locale.getDefault());
    public static final SimpleDateFormat dateFormat = DATE_FORMAT;

    private static final long DAY = 24 * 60 * 60 * 1000L;

    protected static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String format(long time) {
        return formatDateTime(time);
    }

    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatDate(long time, Context context) {
        return android.text.format.DateUtils.formatDateTime(context, time,
                android.text.format.DateUtils.FORMAT_SHOW_YEAR | android.text.format.DateUtils.FORMAT_NO_MONTH_DAY);
    }

    public static String formatFullDate(long time) {
        return format("yyyy年M月d日", time);
    }

    public static String formatYearMonth(long time) {
        return format("yyyy年M月", time);
    }

    public static String formatMonthDay(long time) {
        return format("M月d日", time);
    }

    /** HH:mm for a time today; with its date (yyyy-MM-dd HH:mm) for any other day. */
    public static String formatTime(long time) {
        return isSameDay(time, System.currentTimeMillis()) ? format("HH:mm", time) : formatDateTime(time);
    }

    public static String formatHourMinute(long time) {
        return format("HH:mm", time);
    }

    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatMessageTime(long time) {
        return isSameDay(time, System.currentTimeMillis()) ? formatTime(time) : formatDateTime(time);
    }

    public static String formatDuration(long millis) {
        long minutes = millis / 60000;
        return minutes >= 60 ? String.format(Locale.getDefault(), "%d:%02d", minutes / 60, minutes % 60) + "h" : minutes + "min";
    }

    public static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long parse(String text) {
        return parseTime(text);
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static Date getDate() {
        return new Date();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getCurrentDate() {
        return formatDate(System.currentTimeMillis());
    }

    public static long getToday() {
        return getDayStart(System.currentTimeMillis());
    }

    public static long getDayStart(long time) {
        Calendar c = getCalendar();
        c.setTimeInMillis(time);
        return getDayStart(c);
    }

    public static long getDayStart(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getDayStartTime(long time) {
        return getDayStart(time);
    }

    public static long getStartOfDay(long time) {
        return getDayStart(time);
    }

    public static long getDayEnd(long time) {
        return getDayStart(time) + DAY - 1;
    }

    public static boolean isSameDay(long time1, long time2) {
        return getDayStart(time1) == getDayStart(time2);
    }

    public static boolean isToday(Calendar calendar) {
        return getDayStart(calendar) == getToday();
    }

    public static boolean isPast(long time) {
        return time < System.currentTimeMillis();
    }

    public static int daysBetween(long start, long end) {
        return (int) Math.round((getDayStart(end) - getDayStart(start)) / (double) DAY) + 1;
    }

    public static boolean isInRange(int year, int month, int day, long start, long end) {
        Calendar c = getCalendar();
        c.clear();
        c.set(year, month, day);
        long time = c.getTimeInMillis();
        return time >= getDayStart(start) && time <= end;
    }

    public static long getDefaultTime() {
        Calendar c = getCalendar();
        c.add(Calendar.HOUR_OF_DAY, 1);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getDefaultRemindTime() {
        return getDefaultTime();
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
