package com.belrebex.component.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    private int preloadCount;
    private int scrollMode;

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
    }

    public void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        if (preloadCount > 0 && getChildCount() > 0) {
            int size = getOrientation() == HORIZONTAL ? getChildAt(0).getWidth() : getChildAt(0).getHeight();
            return size * preloadCount;
        }
        return super.getExtraLayoutSpace(state);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return scrollMode == 0 ? super.getHorizontalSnapPreference() : scrollMode == 1 ? SNAP_TO_START : SNAP_TO_END;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return scrollMode == 0 ? super.getVerticalSnapPreference() : scrollMode == 1 ? SNAP_TO_START : SNAP_TO_END;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
