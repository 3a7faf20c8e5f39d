package com.belrebex.core.widget.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrebex.base.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimePicker extends LinearLayout {

    private static final int DAYS_AROUND = 365;

    private final PickerView datePicker;
    private final PickerView hourPicker;
    private final PickerView minutePicker;
    private final List<Long> days = new ArrayList<>();
    private final Calendar calendar = Calendar.getInstance();
    private TimePickerListener listener;
    private boolean checkValid;
    Runnable onCancel;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = barButton(context, R.string.core_cancel, R.color.c_99);
        TextView confirm = barButton(context, R.string.core_confirm, R.color.c_brand);
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LayoutParams(0, 1, 1));
        bar.addView(confirm);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout wheels = new LinearLayout(context);
        datePicker = new PickerView(context);
        hourPicker = new PickerView(context);
        minutePicker = new PickerView(context);
        wheels.addView(datePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        wheels.addView(hourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(minutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(wheels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hourPicker.setDataAndSelect(numbers(24));
        minutePicker.setDataAndSelect(numbers(60));
        cancel.setOnClickListener(v -> {
            if (onCancel != null) {
                onCancel.run();
            } else {
                setVisibility(GONE);
            }
        });
        confirm.setOnClickListener(v -> {
            long time = getTime();
            if (checkValid && time < System.currentTimeMillis()) {
                Toast.makeText(getContext(), R.string.core_time_invalid, Toast.LENGTH_SHORT).show();
                return;
            }
            if (onCancel == null) {
                setVisibility(GONE);
            }
            if (listener != null) {
                listener.onTimePicked(time);
            }
        });
        sync();
    }

    private static TextView barButton(Context context, int text, int color) {
        TextView tv = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(context.getResources().getColor(color));
        return tv;
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(String.format(Locale.CHINA, "%02d", i));
        }
        return list;
    }

    private void sync() {
        days.clear();
        List<String> labels = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("M月d日 EEE", Locale.CHINA);
        Calendar day = (Calendar) calendar.clone();
        day.add(Calendar.DAY_OF_MONTH, -DAYS_AROUND);
        for (int i = 0; i <= 2 * DAYS_AROUND; i++) {
            days.add(day.getTimeInMillis());
            labels.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        datePicker.setDataAndSelect(labels);
        datePicker.setSelectedIndex(DAYS_AROUND);
        hourPicker.setSelectedIndex(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setSelectedIndex(calendar.get(Calendar.MINUTE));
    }

    long getTime() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(days.get(datePicker.getSelectedIndex()));
        c.set(Calendar.HOUR_OF_DAY, hourPicker.getVisibility() == VISIBLE ? hourPicker.getSelectedIndex() : 0);
        c.set(Calendar.MINUTE, minutePicker.getVisibility() == VISIBLE ? minutePicker.getSelectedIndex() : 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    void setTime(long time) {
        calendar.setTimeInMillis(time);
        sync();
    }

    public void setPickerListener(TimePickerListener listener) {
        this.listener = listener;
    }

    public void setYear(int year) {
        calendar.set(Calendar.YEAR, year);
        sync();
    }

    public void setMonthAndDay(int month, int day) {
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        sync();
    }

    public void setHour(int hour) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        hourPicker.setSelectedIndex(hour);
    }

    public void setMinute(int minute) {
        calendar.set(Calendar.MINUTE, minute);
        minutePicker.setSelectedIndex(minute);
    }

    public void setCheckValid(boolean checkValid) {
        this.checkValid = checkValid;
    }

    public void setType(int type) {
        int visibility = type == 0 ? GONE : VISIBLE;
        hourPicker.setVisibility(visibility);
        minutePicker.setVisibility(visibility);
    }
}
