package com.belrebex.core.widget.timepicker;

public interface TimePickerListener {

    void onTimePicked(long time);
}
