/*
 * Builds reminder labels from minute counts, using the largest whole unit.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import java.util.Collection;

/**
 * Says how long before an entry starts a reminder comes; times are in minutes.
 */
public class RemindFormatter {

    public static String formatRemindTime(long minutes) {
        // For example, 1440 gives the day label with 1, 120 gives the hour label with 2, and 90
        // stays as 90 minutes.
        if (minutes == 0) {
            return "准时";
        } else if (minutes % (24 * 60) == 0) {
            return "提前" + minutes / (24 * 60) + "天";
        } else if (minutes % 60 == 0) {
            return "提前" + minutes / 60 + "小时";
        }
        return "提前" + minutes + "分钟";
    }

    /**
     * Null or empty input returns an empty string; labels are joined with a full-width comma.
     */
    public static String format(Collection<Long> times) {
        StringBuilder text = new StringBuilder();
        if (times != null) {
            for (Long time : times) {
                if (text.length() > 0) {
                    text.append("，");
                }
                text.append(formatRemindTime(time));
            }
        }
        return text.toString();
    }
}
