/*
 * ViewDragHelper drives the slide. Touches pass through onInterceptTouchEvent and onTouchEvent to
 * the helper, its callback limits and settles the content view, and computeScroll keeps the
 * settling animation going frame by frame.
 */
package com.belrebex.core.widget.swipeback;

import android.app.Activity;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the activity's content; a drag from the left edge slides it right, and letting go past a third
 * of the width slides it out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    private final Activity activity;
    private final ViewDragHelper dragHelper;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // A drag is captured only if it started on the left edge, which the constructor
                // enables for tracking.
                return dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between 0 and the layout width, so it never moves left of its
                // place.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // A width of 900 gives a threshold of 300. Released at 350, or flung faster than
                // 1000 px/s, the content slides out; otherwise it returns to 0.
                int left = child.getLeft() > getWidth() / 3 || xvel > 1000 ? getWidth() : 0;
                dragHelper.settleCapturedViewAt(left, 0);
                invalidate();
            }

            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                // The isFinishing check stops later position changes during settling from
                // finishing again. No transition plays because the content is already off screen.
                if (left >= getWidth() && !activity.isFinishing()) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    void attachToActivity() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Takes the decor view's first child as the content; call this once, after the content is
        // set.
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Claims the whole gesture so the helper receives every following event.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }
}
