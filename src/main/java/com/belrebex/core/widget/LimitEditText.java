package com.belrebex.core.widget;

public class LimitEditText extends android.widget.LinearLayout {

    public LimitEditText(android.content.Context context) {
        super(context);
    }

    public LimitEditText(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
