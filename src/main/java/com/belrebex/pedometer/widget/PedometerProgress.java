/*
 * Draws a grey full-circle track, then an orange arc from the top, clockwise, sized by progress
 * over max. setMax and setProgress store the value and call invalidate so the ring redraws.
 */
package com.belrebex.pedometer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The step ring: a grey track with an arc for progress / max (full once the goal is reached).
 */
public class PedometerProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 10000;
    private int progress;

    public PedometerProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Twelve is in dp, scaled to pixels by the screen density.
        paint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke keeps the thick stroke inside the view bounds
        // instead of being clipped at the edges.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FF7F3F"));
        // With the default max of 10000 and progress 2500, the sweep is 90 degrees. Progress above
        // max is capped at a full 360, and a max of zero or less draws no arc instead of dividing
        // by zero.
        float sweep = max <= 0 ? 0 : 360f * Math.min(progress, max) / max;
        canvas.drawArc(oval, -90, sweep, false, paint);
    }
}
