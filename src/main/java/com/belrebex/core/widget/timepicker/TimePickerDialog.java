package com.belrebex.core.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.belrebex.base.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimePickerDialog extends Dialog {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    public interface TimeSelectListener {
        void onTimeSelected(long timeInMillis);
    }

    private final TimePicker picker;

    public TimePickerDialog(Context context, OnTimeSelectedListener listener) {
        this(context, null, listener, "yyyy-MM-dd HH:mm");
    }

    public TimePickerDialog(Context context, TimeSelectListener listener, String pattern) {
        this(context, listener, null, pattern);
    }

    private TimePickerDialog(Context context, TimeSelectListener timeListener, OnTimeSelectedListener textListener,
                             String pattern) {
        super(context, R.style.core_dialog);
        picker = new TimePicker(context);
        picker.setType(pattern.contains("HH") ? 1 : 0);
        picker.onCancel = this::dismiss;
        picker.setPickerListener(time -> {
            dismiss();
            if (timeListener != null) {
                timeListener.onTimeSelected(time);
            }
            if (textListener != null) {
                textListener.onTimeSelected(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time)));
            }
        });
        setContentView(picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setSelectedTime(long time) {
        picker.setTime(time);
    }

    public void setTime(long time) {
        setSelectedTime(time);
    }
}
