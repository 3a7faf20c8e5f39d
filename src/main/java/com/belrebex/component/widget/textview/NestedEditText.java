/*
 * An EditText that keeps its scrolling parent from taking over touch gestures while its own text
 * can still scroll.
 */
package com.belrebex.component.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class NestedEditText extends EditText {

    public NestedEditText(Context context) {
        super(context);
    }

    public NestedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            // Any action except ACTION_UP asks the parent not to intercept, and lifting the finger
            // allows interception again. When the text cannot scroll in either direction, the
            // parent is left alone.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        return super.onTouchEvent(event);
    }
}
