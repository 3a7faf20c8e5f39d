/*
 * Turns a reminder frequency code and a time in milliseconds into a rule string: the full
 * formatted date-time for codes 0 and 5, otherwise one or more day-time pairs written as day-hhmm.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.component.util.time.TimeUtils;

import java.util.Calendar;

public class RemindRuleFormatter {

    // Builds the remind rule string for a frequency type; null if the type is unknown or formatting fails.
    public static String formatRemindRule(int frequencyType, long remindTime) {
        try {
            if (frequencyType == 0 || frequencyType == 5) {
                return TimeUtils.formatDateTime(remindTime);
            }
            String frequency = "";
            // Takes the second space-separated part of the formatted date-time and drops the
            // colons, so 09:30 becomes 0930. If there is no space, the index throws and the catch
            // returns null.
            String time = TimeUtils.formatDateTime(remindTime).split(" ")[1].replace(":", "");
            Calendar cal = TimeUtils.getCalendar();
            switch (frequencyType) {
                case 1:
                    // Daily uses day 0, giving 0-0930.
                    frequency = "0" + "-" + time;
                    break;
                case 2:
                    cal.setTimeInMillis(remindTime);
                    // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Subtracting 1 and mapping 0 to
                    // 7 yields Monday 1 through Sunday 7, so a Sunday gives 7-0930.
                    int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
                    if (week == 0) {
                        week = 7;
                    }
                    frequency = week + "-" + time;
                    break;
                case 3:
                    cal.setTimeInMillis(remindTime);
                    // Day of month as is, so the 15th gives 15-0930.
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    frequency = day + "-" + time;
                    break;
                case 4:
                    // Days 1 to 5 joined by a bar: 1-0930|2-0930|3-0930|4-0930|5-0930.
                    for (int i = 1; i <= 5; i++) {
                        frequency += i + "-" + time;
                        if (i != 5) {
                            frequency += "|";
                        }
                    }
                    break;
                default:
                    return null;
            }
            return frequency;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
