/*
 * A ViewPager whose user swiping can be switched off. While noScroll is true it neither intercepts
 * nor handles touch events. Paging through setCurrentItem is untouched, so the pager can still be
 * moved from code.
 */
package com.belrebex.qoffice.biz.clouddisk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 有禁止滑动功能的ViewPager
 *
 */

public class NoScrollViewPager extends ViewPager {

    /**
     * Starts as false, so the pager swipes normally until setNoScroll(true) is called.
     */
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the pager does not consume the touch, so the event can go to other
        // views.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false keeps the pager from claiming a drag as a swipe, so child views go on
        // receiving the gesture.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(event);
    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }


    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
