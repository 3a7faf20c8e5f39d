/*
 * Reports a drag that tries to leave the pager's range. On the first move of each gesture it
 * compares the finger's x with where it went down. It calls onSwipeOutStart for a rightward drag
 * on page 0, or onSwipeOutEnd for a leftward drag on the last page. It only observes the touches;
 * the superclass still decides interception, so normal paging is unchanged.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belrebex.component.widget.viewpager.WrapHeightViewPage;

public class BoundViewPager extends WrapHeightViewPage {

    private float startX                = 0;
    /**
     * Set by the first move of a gesture so that at most one callback fires per gesture;
     * ACTION_DOWN clears it.
     */
    private boolean swipeHandled = false;

    SwipeOutListener listener;

    public BoundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoundViewPager(Context context) {
        super(context);
    }

    public void setOnSwipeOutListener(SwipeOutListener listener) {
        this.listener = listener;
    }

    public interface SwipeOutListener {
        void onSwipeOutStart();

        void onSwipeOutEnd();
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                swipeHandled = false;
                startX = x;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null && !swipeHandled) {
                    // Dragging from x 200 to x 260 on page 0 fires onSwipeOutStart, and from 300
                    // to 250 on the last page fires onSwipeOutEnd. The last-page test reads
                    // getAdapter(), so moves need an adapter to be set.
                    if (startX < x && getCurrentItem() == 0) {
                        listener.onSwipeOutStart();
                    }else if (startX > x && getCurrentItem() == getAdapter().getCount() - 1){
                        listener.onSwipeOutEnd();
                    }
                    swipeHandled = true;
                    break;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
