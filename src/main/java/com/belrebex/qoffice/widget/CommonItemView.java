/*
 * A horizontal row that builds its own two text views in code: a 16sp title taken from the
 * layout's android:text, and a grey 14sp content aligned to the end. setContent and
 * setTitleAndContent change the texts later.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a title (android:text in the layout) on the left and its content on the right.
 */
public class CommonItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView contentView;

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only android:text is asked for, so index 0 of the array is that attribute; a row without
        // it gets a null title, which the TextView shows as empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        // recycle has to come after the read, since the TypedArray can't be used once recycled.
        a.recycle();

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setText(title);
        // Width 0 with weight 1 gives the title all the width the content doesn't take.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.GRAY);
        contentView.setGravity(Gravity.END);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setTitleAndContent(String title, String content) {
        titleView.setText(title);
        contentView.setText(content);
    }
}
