/*
 * Vertical layout whose first child is a collapsible header. Vertical drags are intercepted to
 * scroll the whole layout between 0 and the header height. The fragment's content gets the drag
 * back only when the header is fully collapsed, or when its scrollable view can still scroll up.
 * lastY is shared by intercept and touch handling, so the drag distance carries across the
 * handover.
 */
package com.belrebex.core.widget.headerviewpage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ViewPagerHeaderLayout extends LinearLayout {

    /**
     * Supplies the content view that is searched for a scrollable child; without it, the content
     * is treated as being at its top.
     */
    private Fragment fragment;
    private float lastY;

    public ViewPagerHeaderLayout(Context context) {
        this(context, null);
    }

    public ViewPagerHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * With fewer than two children there is nothing to collapse, so the scroll range is zero.
     */
    private int headerHeight() {
        return getChildCount() > 1 ? getChildAt(0).getHeight() : 0;
    }

    private boolean contentCanScrollUp() {
        View view = fragment == null ? null : fragment.getView();
        View target = view == null ? null : findScrollable(view);
        return target != null && target.canScrollVertically(-1);
    }

    /**
     * Depth-first search that returns the first view, starting with the given one, able to scroll
     * in either direction.
     */
    private static View findScrollable(View view) {
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Measured from the down position, because lastY is not updated here on move events.
            float dy = event.getY() - lastY;
            // A drag up collapses while the header is still partly visible. A drag down expands
            // only once the content is at its top, so scrolling the list takes priority.
            boolean collapse = dy < 0 && getScrollY() < headerHeight();
            boolean expand = dy > 0 && getScrollY() > 0 && !contentCanScrollUp();
            return collapse || expand;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Example: header 200 px, scrollY 50 and the finger moving up 30 px gives a target of
            // 80. A drag that would go past 200 or below 0 is clamped to that bound.
            int target = (int) (getScrollY() - (event.getY() - lastY));
            scrollTo(0, Math.max(0, Math.min(headerHeight(), target)));
            lastY = event.getY();
        }
        // Consumes every event, so the rest of the gesture stays here after interception.
        return true;
    }
}
