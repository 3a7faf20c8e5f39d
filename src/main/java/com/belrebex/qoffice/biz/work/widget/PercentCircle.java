/*
 * Draws a ring whose coloured arc covers a given fraction of the circle, over a full circle drawn
 * in a fixed track colour. onSizeChanged fixes the centre, the radius and the bounding oval from
 * the view size, and onDraw uses them. setPercent takes the fraction, where 1 means the whole
 * circle, and requests a redraw.
 */
package com.belrebex.qoffice.biz.work.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;

public class PercentCircle extends View {
    private Paint paint;
    private int padding = DensityUtil.dp2px(10);
    private float percent = 0.87f;
    private RectF oval;
    private int strokeWidth = DensityUtil.dp2px(8);
    private float centerX, centerY;
    private int radius;
    private int startColor = Color.parseColor("#c9f25a");
    private int endColor = Color.parseColor("#2eae18");


    public PercentCircle(Context context) {
        this(context, null);
    }

    public PercentCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fraction becomes whole degrees, so 0.87 gives 313, since 313.2 is truncated.
        int angle = (int) (percent * 360);

        // The last arc segment switches the cap to ROUND, so the cap is reset here; otherwise the
        // track circle on the next draw would inherit it.
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(getContext().getResources().getColor(R.color.c_edf7e9));
        canvas.drawCircle(centerX, centerY, radius, paint);

        // The arc is drawn one degree at a time, each segment coloured by its share of the angle,
        // which gives a gradient from startColor to endColor. The loop runs angle + 1 times,
        // or not at all when angle is 0.
        for (int i = 0; angle > 0 && i <= angle; i++) {
            paint.setColor(DensityUtil.evaluateColor((float) i / angle, startColor, endColor));

            // Only the final segment gets a rounded cap, giving the arc a rounded leading end
            // while the joins between segments stay flat.
            if (i == angle) {
                paint.setStrokeCap(Paint.Cap.ROUND);
            }

            // The sweep starts at −90°, which is the top of the circle, and grows clockwise one
            // degree per segment.
            canvas.drawArc(oval, -90 + i, 1, false, paint);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The radius comes from the height alone, so the ring fits vertically and is centred
        // horizontally; a height of 200 with 10 of padding gives a radius of 90. A view narrower
        // than its height crops the ring at the sides.
        radius = (h - padding * 2) / 2;
        int xCenter = w / 2;
        float left = xCenter - radius;
        float top = padding;
        float right = xCenter + radius;
        float bottom = h - padding;
        this.oval = new RectF(left, top, right, bottom);
        this.centerX = xCenter;
        this.centerY = h / 2;
    }

    public void setPercent(float percent) {
        this.percent = percent;
        postInvalidate();
    }
}
