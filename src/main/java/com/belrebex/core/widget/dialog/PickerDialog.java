/*
 * Shows a single-column picker dialog over a copy of the given strings and reports the chosen
 * string on confirm. The constructor copies the list and keeps the callback; onCreate calls
 * initViews, which looks up the views, applies the title and feeds the items to the PickerView.
 * The order of calls matters: setTitleText works only before the dialog is created, while
 * setSelectedItem and setThemeColor need the views that initViews creates. The PickerView's select
 * callback keeps selectedItem current, and the confirm click reads it.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.core.widget.timepicker.PickerView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker dialog
 * 选择器（Android版）
 * <p>
 */
public class PickerDialog extends Dialog implements View.OnClickListener {
    protected View backgroundView;
    protected TextView cancelTv;
    protected TextView confirmTv;
    protected TextView titleTv;
    private PickerView pickerView;
    private String selectedItem;
    /**
     * Holds a copy, so later changes to the caller's list don't reach the picker. A null or empty
     * list leaves it empty.
     */
    private List<String> items = new ArrayList<>();
    private String titleText;
    private OnConfirmListener callback;

    public PickerDialog(Context context, List<String> data, OnConfirmListener listener) {
        super(context, R.style.share_dialog);
        this.callback = listener;
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
    }

    /**
     * Null or empty titles are ignored and any earlier title is kept. initViews reads this field
     * once, so a title set after creation is not shown.
     */
    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText = title;
        }
    }

    /**
     * Does nothing until initViews has created pickerView.
     */
    public void setSelectedItem(String selected) {
        if (pickerView != null) {
            pickerView.setSelected(selected);
        }
    }

    protected void initViews() {
        setContentView(com.belrebex.base.R.layout.picker);

        backgroundView = findViewById(R.id.dialog_bg);
        backgroundView.setOnClickListener(this);
        cancelTv = (TextView) findViewById(R.id.dialog_cancel);
        cancelTv.setOnClickListener(this);
        confirmTv = (TextView) findViewById(R.id.dialog_confirm);
        confirmTv.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.dialog_title);
        // With no title, the title view is removed from the layout (GONE), not just hidden.
        if (TextUtils.isEmpty(titleText)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(titleText);
        }

        pickerView = (PickerView) findViewById(R.id.picker_view);
        pickerView.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(PickerView view, int index, String selectedValue) {
                selectedItem = selectedValue;
            }
        });
        pickerView.setDataAndSelect(items);
    }

    /**
     * Color.parseColor runs first, so an unparsable string throws before any view changes. That
     * exception is ignored and all three colors stay as they were. An empty or null string is
     * skipped.
     */
    public void setThemeColor(String color) {
        boolean isEmpty = TextUtils.isEmpty(color);
        try {
            if (!isEmpty) {
                int themeColor = Color.parseColor(color);
                titleTv.setTextColor(themeColor);
                pickerView.setLineColor(themeColor);
                confirmTv.setTextColor(themeColor);
            }
        } catch (Exception e) {
            // 颜色格式无效时忽略
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_bg:
                dismiss();
                break;
            case R.id.dialog_cancel:
                dismiss();
                break;
            // The dialog closes before the callback runs. The callback fires only when
            // selectedItem is non-empty, which depends on the picker's select callback having set
            // it.
            case R.id.dialog_confirm:
                dismiss();
                if (callback != null) {
                    if (!TextUtils.isEmpty(selectedItem)) {
                        callback.onConfirm(selectedItem);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 确认选中项回调
     */
    public interface OnConfirmListener {
        void onConfirm(String item);
    }
}
