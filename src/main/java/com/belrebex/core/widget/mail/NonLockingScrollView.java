/*
 * ScrollView that takes touches from its children only for move events.
 */
package com.belrebex.core.widget.mail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NonLockingScrollView extends ScrollView {

    public NonLockingScrollView(Context context) {
        super(context);
    }

    public NonLockingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final boolean intercept = super.onInterceptTouchEvent(event);
        // super is still called on every event so its drag tracking stays current. Down and up
        // always reach the children, so taps on them work while drags still scroll.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && intercept;
    }
}
