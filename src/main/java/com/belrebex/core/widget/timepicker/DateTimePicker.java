package com.belrebex.core.widget.timepicker;

import android.content.Context;

public class DateTimePicker extends TimePickerDialog {

    public DateTimePicker(Context context, OnTimeSelectedListener listener) {
        super(context, listener);
    }
}
