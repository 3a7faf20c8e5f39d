package com.belrebex.core.widget.mail;

public class NonLockingScrollView extends android.widget.ScrollView {

    public NonLockingScrollView(android.content.Context context) {
        super(context);
    }

    public NonLockingScrollView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
