/*
 * A row of two equal text views that show the begin and end times, each under its label in 24-hour
 * yyyy-MM-dd HH:mm. init sets the times and makes each view open a date dialog and then a time
 * dialog. The new value, paired with the other current time, is applied through setTime only when
 * the listener accepts the pair.
 */
package com.belrebex.qoffice.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.uban.R;

import java.util.Calendar;

/**
 * Shows a start and an end time; tapping one picks a new date and time for it. The listener
 * decides whether the picked pair is taken.
 */
public class StartAndEndTimeLayout extends LinearLayout {

    public interface OnTimeChangeListener {
        boolean onTimeChange(long begin, long end);
    }

    private final TextView beginView;
    private final TextView endView;
    /**
     * Begin and end in epoch milliseconds; setTime keeps them in step with the shown texts.
     */
    private long begin;
    private long end;

    public StartAndEndTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        beginView = new TextView(context);
        addView(beginView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        endView = new TextView(context);
        addView(endView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void init(Context context, long begin, long end, OnTimeChangeListener listener) {
        setTime(begin, end);
        // The click reads this.begin and this.end when it happens, so it starts from the latest
        // accepted times and pairs the new begin with the current end.
        beginView.setOnClickListener(v -> pick(context, this.begin, time -> {
            if (listener.onTimeChange(time, this.end)) {
                setTime(time, this.end);
            }
        }));
        endView.setOnClickListener(v -> pick(context, this.end, time -> {
            if (listener.onTimeChange(this.begin, time)) {
                setTime(this.begin, time);
            }
        }));
    }

    public void setTime(long begin, long end) {
        this.begin = begin;
        this.end = end;
        beginView.setText(getContext().getString(R.string.widget_start_time) + "\n" + format(begin));
        endView.setText(getContext().getString(R.string.widget_end_time) + "\n" + format(end));
    }

    private CharSequence format(long time) {
        return DateFormat.format("yyyy-MM-dd HH:mm", time);
    }

    private interface OnPicked {
        void onPicked(long time);
    }

    /**
     * One Calendar is shared by both dialogs. The date step keeps the old hour and minute, so the
     * time dialog opens on them. The month is 0-based, as Calendar expects.
     */
    private void pick(Context context, long time, OnPicked onPicked) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        new DatePickerDialog(context, (datePicker, year, month, day) -> {
            calendar.set(year, month, day);
            new TimePickerDialog(context, (timePicker, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // Seconds and milliseconds are zeroed, so picking 09:05 on a time that was
                // 10:30:45 gives exactly 09:05:00.000 on the picked day.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                onPicked.onPicked(calendar.getTimeInMillis());
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
