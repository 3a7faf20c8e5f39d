/*
 * Turns dates and half-day labels into millisecond times for team schedules, and maps
 * reminder-type labels to numeric codes. toTimeMillis builds every time by keeping the calendar
 * day of a millisecond value and setting its clock time. The morning window runs from 08:30 to
 * 11:30 and the afternoon window from 14:00 to 17:00, with code 2 for morning and 3 for afternoon.
 * The reminder tables are filled from string resources when the class loads, so AppContext must be
 * ready before this class is first used.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.text.TextUtils;

import com.belrebex.component.AppContext;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.uban.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TeamScheduleUtil {

    private static Map<String, Integer> remindTypeCodes = new HashMap<>();
    private static Map<Integer, String> remindTypeNames = new HashMap<>();

    private static Map<String, Integer> periodCodes = new HashMap<>();
    private static Map<Integer, String> periodNames = new HashMap<>();

    static {
        putRemindType(AppContext.getInstance().getResources().getString(R.string.teamremind_type_sms), 1);
        putRemindType(AppContext.getInstance().getResources().getString(R.string.teamremind_type_none), 2);
        putRemindType(AppContext.getInstance().getResources().getString(R.string.teamremind_type_app), 0);
        putRemindType(AppContext.getInstance().getResources().getString(R.string.teamremind_type_sms_and_app), 3);

        putPeriod("上午", 2);
        putPeriod("下午", 3);
    }

    /**
     * The label keys remindTypeCodes and the code keys remindTypeNames. Writing both keeps
     * lookups symmetric. A repeated label or number overwrites the earlier pair.
     */
    private static void putRemindType(String name, int code) {
        remindTypeCodes.put(name, code);
        remindTypeNames.put(code, name);
    }

    private static void putPeriod(String name, int code) {
        periodCodes.put(name, code);
        periodNames.put(code, name);
    }

    /**
     * Keeps the year, month and day of date in the calendar from TimeUtils and replaces the time
     * of day; for example, 15:42 with hour 8 and minute 30 gives 08:30:00.000 on that same day.
     */
    public static long toTimeMillis(long date, int hour, int minute, int second, int millisecond) {
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTime(new Date(date));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar.getTimeInMillis();
    }

    /**
     * Picks the start of the half day that getPeriodType assigns: 12:10 gives type 2 and so 08:30,
     * while 15:10 or 18:00 give type 3 and so 14:00, all on the same day.
     */
    public static long getDefaultStartTime(long date) {
        int periodType = getPeriodType(date);
        long startTime;
        switch (periodType) {
            case 2:
            case 5:
                startTime = toTimeMillis(date, 8, 30, 0, 0);
                break;
            case 3:
                startTime = toTimeMillis(date, 14, 0, 0, 0);
                break;
            default:
                startTime = toTimeMillis(date, 8, 30, 0, 0);
                break;
        }
        return startTime;
    }

    public static long getPeriodStartTime(long date, String period) {
        long startTime;
        // A label other than the two periods starts at 08:30, the same as the morning.
        switch (period) {
            case "上午":
                startTime = toTimeMillis(date, 8, 30, 0, 0);
                break;
            case "下午":
                startTime = toTimeMillis(date, 14, 0, 0, 0);
                break;
            default:
                startTime = toTimeMillis(date, 8, 30, 0, 0);
                break;
        }
        return startTime;
    }

    public static long[] getPeriodRange(long date, String period) {
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTime(new Date(date));
        // An unknown label leaves both entries at 0.
        long[] times = new long[2];

        if ("上午".equals(period)) {
            times[0] = TeamScheduleUtil.toTimeMillis(date, 8, 30, 0, 0);
            times[1] = TeamScheduleUtil.toTimeMillis(date, 11, 30, 0, 0);
        } else if ("下午".equals(period)){
            times[0] = TeamScheduleUtil.toTimeMillis(date, 14, 0, 0, 0);
            times[1] = TeamScheduleUtil.toTimeMillis(date, 17, 0, 0, 0);
        }
        return times;
    }

    public static int getPeriodType(long millis) {
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTime(new Date(millis));

        // Compares millis against the four window edges on its own day: 10:00 gives 2, 15:00 gives
        // 3, any time after 17:00 gives 3, and anything else, such as 07:00 or 12:30, gives 2.
        long morningStartTime = TeamScheduleUtil.toTimeMillis(millis, 8, 30, 0, 0);
        long morningEndTime = TeamScheduleUtil.toTimeMillis(millis, 11, 30, 0, 0);
        long afternoonStartTime = TeamScheduleUtil.toTimeMillis(millis, 14, 0, 0, 0);
        long afternoonEndTime = TeamScheduleUtil.toTimeMillis(millis, 17, 0, 0, 0);

        // 3-下午，2-上午
        if (millis >= morningStartTime && millis <= morningEndTime || millis < morningStartTime && millis > afternoonEndTime) {
            return 2;
        } else if (millis >= afternoonStartTime && millis <= afternoonEndTime || millis >= morningStartTime && millis > afternoonEndTime) {
            return 3;
        } else {
            return 2;
        }
    }

    public static String getPeriodName(long millis) {
        if (getPeriodType(millis) == 2) {
            return "上午";
        } else {
            return "下午";
        }
    }

    public static String getMemberDisplayName(MemberVo member) {
        // The signed-in account's own uid shows as the base string resource me, and any other
        // member shows by name.
        if (AccountManager.getInstance().getUid().equals(member.getUid())) {
            return AppContext.getInstance().getResources().getString(com.belrebex.base.R.string.me);
        }
        return member.getName();
    }

    public static int getMinutesDiff(long time1, long time2) {
        // Integer division truncates toward zero, so a difference of 150,000 ms gives 2 minutes,
        // and a time1 earlier than time2 gives a negative count.
        return (int) ((time1 - time2) / 1000 / 60);
    }

    public static int getRemindTypeCode(String name) {
        // An unknown label gives 0, the same code as the app label, so the two cannot be told
        // apart from the result.
        return remindTypeCodes.get(name) == null ? 0 : remindTypeCodes.get(name);
    }

    public static String getRemindTypeName(int code) {
        // An unknown code gives an empty string rather than null.
        return TextUtils.isEmpty(remindTypeNames.get(code)) ? "" : remindTypeNames.get(code);
    }

    public static long minusMinutes(long millis, int minutes) {
        // Converts minutes to milliseconds before subtracting, so 30 minutes removes 1,800,000 ms.
        return millis - minutes * 60 * 1000;
    }
}
