/*
 * Builds rounded-rectangle GradientDrawable backgrounds and enabled/disabled StateListDrawable
 * selectors from dp sizes and color resource ids. Every public method converts its corner radii
 * with corners, then hands the result to shape, which applies fill, stroke and dash. A value of -1
 * for a color, stroke width or dash size means that part is left off. The paired public methods
 * (createRoundRectDrawable and createShapeDrawable, createBackgroundDrawable and
 * createRoundDrawable, createRoundedBackground and createSelector) return the same result for the
 * same arguments.
 */
package com.belrebex.core.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {

    /**
     * Converts dp to pixels using the display density. For example, 4 dp at density 2.0 gives 8.0
     * px. The result is not rounded here.
     */
    private static float dp(Context context, int value) {
        return value * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Radii must already be in pixels, in the eight-float layout that corners produces. Width and
     * dash sizes are in dp and are converted here.
     */
    private static GradientDrawable shape(Context context, float[] radii, int fillRes, int strokeWidth,
                                          int strokeRes, int dashWidth, int dashGap) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        // With -1 no fill color is set, so the shape keeps GradientDrawable's default fill.
        if (fillRes != -1) {
            drawable.setColor(context.getResources().getColor(fillRes));
        }
        // A stroke needs both a width and a color; if either is -1 there is no border. A dash
        // width or gap of -1 becomes 0, which draws a solid line.
        if (strokeWidth != -1 && strokeRes != -1) {
            drawable.setStroke((int) dp(context, strokeWidth), context.getResources().getColor(strokeRes),
                    dashWidth == -1 ? 0 : dp(context, dashWidth), dashGap == -1 ? 0 : dp(context, dashGap));
        }
        return drawable;
    }

    /**
     * GradientDrawable takes two floats per corner (x and y radius) in the order top-left,
     * top-right, bottom-right, bottom-left, so each dp value is doubled into a pair. For example,
     * 8 dp at density 2 fills all eight slots with 16.0.
     */
    private static float[] corners(Context context, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        float tl = dp(context, topLeft);
        float tr = dp(context, topRight);
        float br = dp(context, bottomRight);
        float bl = dp(context, bottomLeft);
        return new float[]{tl, tl, tr, tr, br, br, bl, bl};
    }

    public static GradientDrawable createShapeDrawable(Context context, int radius, int fillRes, int strokeWidth, int strokeRes) {
        return shape(context, corners(context, radius, radius, radius, radius), fillRes, strokeWidth, strokeRes, -1, -1);
    }

    public static GradientDrawable createRoundRectDrawable(Context context, int radius, int fillRes, int strokeWidth, int strokeRes) {
        return createShapeDrawable(context, radius, fillRes, strokeWidth, strokeRes);
    }

    public static GradientDrawable createRoundDrawable(Context context, int topLeft, int topRight, int bottomRight,
                                                       int bottomLeft, int fillRes, int strokeWidth, int strokeRes) {
        return shape(context, corners(context, topLeft, topRight, bottomRight, bottomLeft), fillRes, strokeWidth, strokeRes, -1, -1);
    }

    public static GradientDrawable createBackgroundDrawable(Context context, int topLeft, int topRight, int bottomRight,
                                                            int bottomLeft, int fillRes, int strokeWidth, int strokeRes) {
        return createRoundDrawable(context, topLeft, topRight, bottomRight, bottomLeft, fillRes, strokeWidth, strokeRes);
    }

    /**
     * Both states share the same radius, stroke width and dash, and differ only in their fill and
     * stroke colors.
     */
    public static StateListDrawable createSelector(Context context, int radius, int strokeWidth, int dashWidth, int dashGap,
                                                   int fillRes, int strokeRes, int disabledFillRes, int disabledStrokeRes) {
        float[] radii = corners(context, radius, radius, radius, radius);
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the not-enabled entry must come
        // before the empty catch-all state. If the order were swapped, the catch-all would match
        // every state, including disabled.
        selector.addState(new int[]{-android.R.attr.state_enabled},
                shape(context, radii, disabledFillRes, strokeWidth, disabledStrokeRes, dashWidth, dashGap));
        selector.addState(new int[]{},
                shape(context, radii, fillRes, strokeWidth, strokeRes, dashWidth, dashGap));
        return selector;
    }

    public static StateListDrawable createRoundedBackground(Context context, int radius, int strokeWidth, int dashWidth, int dashGap,
                                                            int fillRes, int strokeRes, int disabledFillRes, int disabledStrokeRes) {
        return createSelector(context, radius, strokeWidth, dashWidth, dashGap, fillRes, strokeRes, disabledFillRes, disabledStrokeRes);
    }
}
