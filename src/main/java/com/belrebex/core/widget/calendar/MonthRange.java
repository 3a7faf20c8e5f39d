/*
 * Describes one calendar month for a Sunday-first grid: start is its first midnight, end is
 * 23:59:59 on its last day. The constructor derives the weekday of day 1 (0 = Sunday), the
 * week-row count, the grid's first Sunday and the Saturday ending its last week.
 */
package com.belrebex.core.widget.calendar;

import com.belrebex.component.util.time.TimeUtils;

import java.util.Calendar;

public class MonthRange extends DateRange {
    public int dayCount;//天数
    public int month;
    public int year;
    public int firstWeekday;//周几
    public int weekRows;//周数
    public long endOfLastWeek;//最后一周最后天 毫秒数
    public long gridStart;//网格开始毫秒数

    public MonthRange(final int year, final int month) {
        this.year = year;
        this.month = month;
        Calendar calendar = TimeUtils.getCalendar();
        calendar.set(year, month, 1, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        start = calendar.getTimeInMillis();
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.set(year, month, dayCount, 23, 59, 59);
        end = calendar.getTimeInMillis();


        // A 28-day month starting Sunday fills 4 rows; starting Saturday with 30+ days or Friday
        // with 31 needs 6; others take 5.
        if (firstWeekday == 0 && dayCount == 28) {
            weekRows = dayCount / 7;
        } else if ((firstWeekday == 6 && dayCount >= 30) || (firstWeekday == 5 && dayCount == 31)) {
            weekRows = 2 + (dayCount / 7);
        } else {
            weekRows = 1 + (dayCount / 7);
        }
        // From here dayCount counts grid cells, e.g. 5 rows give 35.
        this.dayCount = weekRows * 7;

        calendar.add(Calendar.DATE, 6 - (calendar.get(Calendar.DAY_OF_WEEK) - 1));
        endOfLastWeek = calendar.getTimeInMillis();

        calendar.setTimeInMillis(start);
        calendar.add(Calendar.DATE, firstWeekday * -1);
        gridStart = calendar.getTimeInMillis();
    }
}
