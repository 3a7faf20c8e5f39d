/*
 * Paints the separator in onDraw, one pixel tall, just below each child's bottom edge. Item
 * offsets are left unchanged, so no space is reserved for the line.
 */
package com.belrebex.qoffice.biz.navigation.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel grey line under every search result but the last.
 */
public class PositionSearchItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public PositionSearchItemDecoration() {
        paint.setColor(0xffe5e5e5);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Stops one short of the attached child count, so no line is drawn under the final child.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}
