/*
 * Start and end times in milliseconds, with contains accepting both ends.
 */
package com.belrebex.core.widget.calendar;

public class DateRange {
    public long start;
    public long end;

    public boolean contains(long time) {
        return time <= end && time >= start;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
