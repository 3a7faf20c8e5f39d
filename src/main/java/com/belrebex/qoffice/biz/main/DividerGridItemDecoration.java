/*
 * Reserves space for solid dividers between the items of a RecyclerView grid and paints them. The
 * constructor builds a square GradientDrawable in the given color, whose intrinsic width and
 * height both equal dividerWidth. getItemOffsets takes the span count from resolveSpanCount and
 * the adapter's item count. It asks isLastRow and isLastColumn whether an item gets right and
 * bottom space. onDraw then paints, for each attached child, a strip below it and a strip to its
 * right.
 */
package com.belrebex.qoffice.biz.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * The same drawable paints both strips, and its intrinsic size sets both the strip thickness
     * and the item offsets.
     */
    private Drawable divider;

    /**
     * Left offset given to every item by getItemOffsets; it starts at 0.
     */
    private int insetLeft = 0;

    public DividerGridItemDecoration(Context context, int colorRes, int dividerWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(context.getResources().getColor(colorRes));
        // setSize makes getIntrinsicWidth and getIntrinsicHeight both return dividerWidth, so a
        // width of 2 gives 2-pixel strips and 2-pixel offsets.
        drawable.setSize(dividerWidth, dividerWidth);
        divider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both passes run over every attached child, whatever offsets getItemOffsets chose for it.
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    /**
     * Returns -1 for any other layout manager; isLastRow and isLastColumn then return false
     * without using it, so every item gets both right and bottom space.
     */
    private int resolveSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = -1;
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Paints a strip under each child, one divider tall, starting at the child's bottom margin
     * edge. It spans from the left margin edge to the right margin edge plus one divider width, so
     * it also fills the corner below the strip on the right.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Paints a strip to the right of each child, one divider wide, starting at the right margin
     * edge and spanning the child's height including its top and bottom margins.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * For vertical grids, pos is in the last column when pos + 1 is a multiple of spanCount: with
     * span 3 that is positions 2, 5 and 8. For horizontal staggered grids, the test uses the count
     * rounded down to a multiple of spanCount.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {

                if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                // With 10 items and span 3, childCount becomes 9, so only position 9 matches; with
                // exactly 9 items no position matches.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    /**
     * GridLayoutManager uses row arithmetic, while staggered grids swap the two tests of
     * isLastColumn according to orientation.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Number of rows, counting a partial last row. With 9 items and span 3 that is 3 rows,
            // so positions 6 to 8 are treated as the last row.
            childCount = (childCount + spanCount - 1) / spanCount;
            // pos / spanCount is the row index: with 9 items and span 3, position 7 is row 2,
            // which reaches 3 - 1.
            if ((pos / spanCount) >= childCount - 1) {//如果是最后一排，则不需要绘制底部
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {

                // With 7 items and span 3, childCount becomes 6, so only position 6 is in the last
                // row; with 6 items none is.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)//如果是最后一排，则不需要绘制底部
                {
                    return true;
                }
            } else {

                // In a horizontal staggered grid, pos + 1 divisible by spanCount marks the last
                // row, e.g. positions 2, 5 and 8 for span 3.
                if ((pos + 1) % spanCount == 0)//如果是最后一排，则不需要绘制底部
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Space goes only on the right and bottom, and is left off in the last column and the last
     * row. Top is always 0 and left is insetLeft.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = resolveSpanCount(parent);

        // The parent must have an adapter when this runs, as getAdapter is dereferenced directly.
        int childCount = parent.getAdapter().getItemCount();

        int pos = parent.getChildLayoutPosition(view);

        if (isLastRow(parent, pos, spanCount, childCount)) // 如果是最后一行，则不需要绘制底部
        {
            if (isLastColumn(parent, pos, spanCount, childCount)) //如果是最后一列，则不需要绘制右边
            {
                outRect.set(insetLeft, 0, 0, 0);
            } else {
                outRect.set(insetLeft, 0, divider.getIntrinsicWidth(), 0);
            }
        } else if (isLastColumn(parent, pos, spanCount, childCount)) {
            // Last column but not last row, so only bottom space is reserved.
            outRect.set(insetLeft, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(insetLeft, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }
}
