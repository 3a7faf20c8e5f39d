/*
 * Horizontal settings row that pairs a title, read from the android:text XML attribute, with a
 * Switch on the right. Callers can use the Switch directly or register a listener that receives
 * its checked state on each click.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.belrebex.base.R;

public class ItemMenuView extends LinearLayout {

    public interface SwitchButtonClickListener {
        void onSwitchClick(boolean isChecked);
    }

    private final Switch switchBtn;

    public ItemMenuView(Context context) {
        this(context, null);
    }

    public ItemMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // 16 dp side padding and half that, 8 dp, at top and bottom.
        setPadding(padding, padding / 2, padding, padding / 2);
        TextView titleTv = new TextView(context);
        // Reads only android:text. The TypedArray must be recycled after the read, as done next.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleTv.setText(a.getText(0));
        a.recycle();
        titleTv.setTextColor(getResources().getColor(R.color.c_33));
        titleTv.setTextSize(16);
        switchBtn = new Switch(context);
        // Zero width with weight 1 makes the title take all the space left beside the switch.
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(switchBtn);
    }

    public Switch getSwitchBtn() {
        return switchBtn;
    }

    public void setSwitchButtonClickListener(SwitchButtonClickListener listener) {
        // A click listener reports the state after the tap has toggled it, while programmatic
        // setChecked calls do not notify. The listener must be non-null.
        switchBtn.setOnClickListener(v -> listener.onSwitchClick(switchBtn.isChecked()));
    }
}
