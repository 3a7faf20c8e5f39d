package com.belrebex.core.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.R;

import java.util.ArrayList;
import java.util.List;

public class OptionPicker extends Dialog {

    public interface OnOptionSelectedListener {
        void onOptionSelected(String option);
    }

    private final PickerView pickerView;
    private final TextView titleTv;
    private final List<String> options = new ArrayList<>();

    public OptionPicker(Context context, OnOptionSelectedListener listener) {
        this(context, new ArrayList<>(), listener);
    }

    public OptionPicker(Context context, List<String> options, OnOptionSelectedListener listener) {
        super(context, R.style.core_dialog);
        setContentView(R.layout.core_option_picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerView = (PickerView) findViewById(R.id.core_picker_view);
        titleTv = (TextView) findViewById(R.id.core_picker_title);
        findViewById(R.id.core_picker_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.core_picker_confirm).setOnClickListener(v -> {
            dismiss();
            if (!this.options.isEmpty()) {
                listener.onOptionSelected(this.options.get(pickerView.getSelectedIndex()));
            }
        });
        setOptions(options);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
    }

    public void setOptions(List<String> options) {
        this.options.clear();
        this.options.addAll(options);
        pickerView.setDataAndSelect(options);
    }

    public void setSelected(String option) {
        pickerView.setSelected(option);
    }
}
