/*
 * A ScrollView that notifies one optional listener when its vertical scroll position changes;
 * changes only to the horizontal offset are ignored.
 */
package com.belrebex.component.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll();
    }

    private OnScrollListener onScrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Comparing t with oldt filters out calls where only the horizontal offset moved. The
        // listener receives no offsets, so it must read getScrollY() itself if it needs one.
        if (onScrollListener != null && t != oldt) {
            onScrollListener.onScroll();
        }
    }
}
