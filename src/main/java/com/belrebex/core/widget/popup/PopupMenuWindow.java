/*
 * Popup showing one line of text in 10dp padding on a semi-transparent black box that wraps its
 * content; setTitle replaces the text. The popup is focusable and outside-touchable.
 */
package com.belrebex.core.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.R;

public class PopupMenuWindow extends PopupWindow {

    private final TextView titleTv;

    public PopupMenuWindow(Context context) {
        super(context);
        titleTv = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        titleTv.setPadding(padding, padding, padding, padding);
        // The text colour comes from a resource, while the box colour is fixed in code.
        titleTv.setTextColor(context.getResources().getColor(R.color.c_ff));
        titleTv.setBackgroundColor(0xcc000000);
        setContentView(titleTv);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // Colour 0 is fully transparent, so the visible box comes only from the text view's own
        // background.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
