package com.belrebex.core.widget;

public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(android.content.Context context) {
        super(context);
    }

    public FragmentTabHost(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
