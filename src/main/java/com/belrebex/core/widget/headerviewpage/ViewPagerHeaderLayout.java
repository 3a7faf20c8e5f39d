package com.belrebex.core.widget.headerviewpage;

public class ViewPagerHeaderLayout extends android.widget.LinearLayout {

    public ViewPagerHeaderLayout(android.content.Context context) {
        super(context);
    }

    public ViewPagerHeaderLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
