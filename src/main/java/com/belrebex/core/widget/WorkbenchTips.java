package com.belrebex.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.DensityUtil;

/**
 * A view that draws a marker: a filled outer circle and a smaller inner circle, both centered
 * horizontally at a fixed distance from the top, with a vertical line running down from the inner
 * circle's bottom edge. The sizes are dp values converted to pixels once, through the application
 * context. The outer radius can be changed at runtime, which redraws the view. onMeasure supplies
 * a 500px fallback size when the parent gives no bound.
 */
public class WorkbenchTips extends View {

    private Paint bgPaint, innerPaint, linePaint;

    /**
     * This is the circle center's distance from the top, in pixels. It is public and static, so
     * other code can read it. The value is computed once when the class loads, using the
     * application context, so AppContext must be ready before then.
     */
    public static final int topOffset = DensityUtil.dip2px(AppContext.getContext(), 20);
    private static final int innerRadius = DensityUtil.dip2px(AppContext.getContext(), 10);
    /**
     * The outer radius starts equal to topOffset, so the outer circle's top just touches the
     * view's top edge.
     */
    private int bgRadius = topOffset;
    private static final int lineLength = DensityUtil.dip2px(AppContext.getContext(), 40);
    private static final int strokeWidth = DensityUtil.dip2px(AppContext.getContext(), 1.0F);

    /**
     * The fallback size is in raw pixels, not dp.
     */
    private int defaultWidth = 500;
    private int defaultHeight = 500;

    public WorkbenchTips(Context context) {
        this(context, null);
    }

    public WorkbenchTips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkbenchTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getResources().getColor(R.color.workbench_tips_bg));

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(getResources().getColor(R.color.workbench_tips_fg));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(getResources().getColor(R.color.c_brand));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth()/ 2;

        canvas.drawCircle(centerX, topOffset, bgRadius, bgPaint);

        canvas.drawCircle(centerX, topOffset, innerRadius, innerPaint);

        // The line starts at the inner circle's bottom edge and runs lineLength downward. For
        // example, at density 2 this means roughly center y 40, inner radius 20 and a line from y
        // 60 to y 140.
        canvas.drawLine(centerX, topOffset + innerRadius, centerX, topOffset + innerRadius + lineLength, linePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int resultWidth = widthSize;
        int resultHeight = heightSize;

        // AT_MOST and EXACTLY both take the width from the spec, so the view fills all the width
        // it is offered. Only UNSPECIFIED falls back to 500px.
        if(widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {

        } else {
            resultWidth = defaultWidth;

        }

        // The height under AT_MOST is capped at the default. For example, an offered 300 gives
        // 300, and an offered 800 gives 500. EXACTLY keeps the spec size, and UNSPECIFIED uses
        // 500.
        if(heightMode == MeasureSpec.AT_MOST) {
            resultHeight = Math.min(defaultHeight, heightSize);
        } else if(heightMode == MeasureSpec.EXACTLY) {

        } else {
            resultHeight = defaultHeight;
        }

        setMeasuredDimension(resultWidth, resultHeight);
    }


    /**
     * This takes a radius in pixels, and invalidate schedules a redraw so the new outer circle
     * appears.
     */
    public void setRealBgRadius(int radius) {
        this.bgRadius = radius;
        invalidate();
    }
}
