/*
 * A ListView that starts a refresh when the user drags down from its top. A pull past
 * refreshDistance shows a hidden progress header and calls the listener, and onRefreshComplete
 * hides the header and can scroll back to the first row. The refreshing flag blocks a second
 * trigger until completion and, by default, swallows touches in the meantime.
 */
package com.belrebex.core.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.base.R;

public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final LinearLayout header;
    private final TextView indicator;
    private final int refreshDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean disableScrollingWhileRefreshing = true;
    private boolean needAutoSetSelection = true;
    /**
     * Y where the current pull started at the top; -1 means no pull is being tracked.
     */
    private float downY = -1;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 10 dp in pixels, and the pull must pass six of them: on a density-2 screen
        // padding is 20 px and refreshDistance is 120 px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        refreshDistance = padding * 6;
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, padding, 0, padding);
        ProgressBar progressBar = new ProgressBar(context);
        indicator = new TextView(context);
        indicator.setText(R.string.core_loading);
        indicator.setPadding(padding, 0, 0, 0);
        header.addView(progressBar, new LinearLayout.LayoutParams(padding * 2, padding * 2));
        header.addView(indicator);
        header.setVisibility(GONE);
        // The list header is this holder. Hiding the inner header leaves the holder with no
        // height, so the row collapses without being removed. addHeaderView marks the holder as
        // not selectable.
        LinearLayout holder = new LinearLayout(context);
        holder.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeaderView(holder, null, false);
    }

    public ListView getRefreshableView() {
        return this;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setShowIndicator(boolean show) {
        indicator.setVisibility(show ? VISIBLE : GONE);
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        this.disableScrollingWhileRefreshing = disable;
    }

    public void setNeedAutoSetSelection(boolean need) {
        this.needAutoSetSelection = need;
    }

    public int getHeaderHeight() {
        return header.getVisibility() == VISIBLE ? header.getHeight() : 0;
    }

    public void onRefreshComplete(boolean hasMore, boolean smooth) {
        refreshing = false;
        header.setVisibility(GONE);
        if (needAutoSetSelection) {
            if (smooth) {
                smoothScrollToPosition(0);
            } else {
                setSelection(0);
            }
        }
    }

    private boolean atTop() {
        View first = getChildAt(0);
        // With no child, an empty list counts as being at the top.
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a refresh runs, the event is consumed and the list does not scroll.
        if (refreshing && disableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that began mid-list starts tracking once the list reaches the top.
                if (downY < 0 && atTop()) {
                    downY = event.getY();
                }
                // Example: with downY 300 and refreshDistance 120, a move to y 421 triggers a
                // refresh and 420 does not.
                if (!refreshing && downY >= 0 && event.getY() - downY > refreshDistance && atTop()) {
                    refreshing = true;
                    header.setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                break;
            default:
                // Up, cancel and every other action end the pull.
                downY = -1;
                break;
        }
        return super.onTouchEvent(event);
    }
}
