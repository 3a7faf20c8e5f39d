/*
 * RecyclerView that turns a downward drag at the top of the list into pull-to-refresh events for a
 * PullHeader. Touch down records the start y. A move while the list cannot scroll further up
 * reports half the drag distance and consumes the event. On release or cancel, an offset of at
 * least 80dp triggers onRefresh and a smaller positive one triggers onFinish. With no header set,
 * touch handling is unchanged.
 */
package com.belrebex.core.widget.pullrv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PullRecycleView extends RecyclerView {

    private PullHeader pullHeader;
    private float downY;
    private int pullOffset;
    /**
     * 80dp in pixels; for example, 160px at density 2.
     */
    private final int refreshDistance;

    public PullRecycleView(Context context) {
        this(context, null);
    }

    public PullRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDistance = (int) (80 * getResources().getDisplayMetrics().density);
    }

    public void setPullListener(PullHeader header) {
        this.pullHeader = header;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullHeader != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    pullOffset = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!canScrollVertically(-1) && event.getY() > downY) {
                        // Halving adds resistance: a 200px drag gives offset 100, so at density 2
                        // the refresh needs a drag of 320px.
                        pullOffset = (int) ((event.getY() - downY) / 2);
                        pullHeader.onPull(pullOffset);
                        // Consuming the move keeps the list from scrolling during the pull.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only a drag that produced a positive offset reaches the header; ordinary
                    // taps and scrolls fall through to the list.
                    if (pullOffset > 0) {
                        if (pullOffset >= refreshDistance) {
                            pullHeader.onRefresh();
                        } else {
                            pullHeader.onFinish();
                        }
                        pullOffset = 0;
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
