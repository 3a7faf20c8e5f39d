package com.belrebex.component.util.time;

import android.icu.util.ChineseCalendar;

public class LunarFormatter {

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private static final LunarFormatter INSTANCE = new LunarFormatter();

    public static LunarFormatter instance() {
        return INSTANCE;
    }

    public String getLunarText(long time) {
        ChineseCalendar calendar = new ChineseCalendar();
        calendar.setTimeInMillis(time);
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        if (day == 1) {
            String month = MONTHS[calendar.get(ChineseCalendar.MONTH)];
            return calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + month : month;
        }
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return TENS[day / 10] + DIGITS[day % 10];
    }
}
