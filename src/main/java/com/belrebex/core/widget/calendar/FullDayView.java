/*
 * Draws a narrow column of stacked coloured bands, one per entry of the full_day string array,
 * each labelled vertically in white with that entry's first two characters. Band height and top
 * offset come from styled attributes or dimension defaults, and onMeasure asks for 17 dp of width
 * and room for three bands.
 */
package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.uban.R;

public class FullDayView extends View {

    private Context context;
    private Paint textPaint, bgPaint;
    private float textSize;
    private float leftMargin, topMargin, rowHeight;
    /**
     * One colour per band by position; full_day must not have more entries than this array, or
     * drawParts indexes past it.
     */
    private int[] partColors = {getResources().getColor(R.color.c_brand),
            getResources().getColor(com.belrebex.base.R.color.schedule_time_aft),
            getResources().getColor(com.belrebex.base.R.color.schedule_time_eve)};
    private float viewWidth;

    public FullDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Attributes are read by position 0, 1 and 2: left margin (default 0), then top margin and
        // row height, which fall back to dimension resources.
        TypedArray a = this.context.obtainStyledAttributes(attrs,
                R.styleable.FullDayView);

        leftMargin = a.getDimension(0, 0);
        topMargin = a.getDimension(1, getResources().getDimension(com.belrebex.base.R.dimen.calendar_time_margin));
        rowHeight = a.getDimension(2, getResources().getDimension(com.belrebex.base.R.dimen.calendar_time_height));
        a.recycle();

        initPaints();
    }

    public FullDayView(Context context) {
        super(context);
        this.context = context;
        // leftMargin stays 0 with this constructor.
        topMargin = getResources().getDimension(com.belrebex.base.R.dimen.calendar_time_margin);
        rowHeight = getResources().getDimension(com.belrebex.base.R.dimen.calendar_time_height);
        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        textSize = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.calendar_time_text_size);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is kept from the first draw that sees a nonzero width and is not updated
        // afterwards.
        if (viewWidth == 0) {
            viewWidth = getWidth();
        }
        drawParts(canvas);
    }

    private void drawParts(Canvas canvas) {
        // The label sits 0.2 × textSize inside the band, with the first baseline 0.48 × rowHeight
        // down; e.g. topMargin 10, rowHeight 100, textSize 20: band 1 spans 110–210 and its
        // characters sit at baselines 158 and 178.
        float textLeft = leftMargin + textSize * 0.2f;
        float textFirstTop = topMargin + rowHeight * 0.48f;

        String[] fullDay = getContext().getResources().getStringArray(com.belrebex.base.R.array.full_day);
        for (int i = 0; i < fullDay.length; i++) {
            bgPaint.setColor(partColors[i]);
            float top = topMargin + rowHeight * i, bottom = top + rowHeight;

            canvas.drawRect(leftMargin, top, leftMargin + viewWidth, bottom, bgPaint);

            // Each entry needs at least two characters; the second is drawn textSize lower, giving
            // a vertical label.
            canvas.drawText(fullDay[i].substring(0, 1), textLeft, textFirstTop + rowHeight * i, textPaint);
            canvas.drawText(fullDay[i].substring(1, 2), textLeft, textFirstTop + textSize + rowHeight * i, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferredContentWidth = DensityUtil.dip2px(context, 17);
        // Room for exactly three bands, whatever the length of the array.
        int preferredContentHeight = (int) (topMargin + rowHeight * 3);

        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        if (wSpecMode == MeasureSpec.EXACTLY) {
            width = wSpecSize;
        } else if (wSpecMode == MeasureSpec.AT_MOST) {
            width = Math.min(preferredContentWidth, wSpecSize);
        } else {
            width = preferredContentWidth;
        }

        if (hSpecMode == MeasureSpec.EXACTLY) {
            height = hSpecSize;
        } else if (hSpecMode == MeasureSpec.AT_MOST) {
            height = Math.min(preferredContentHeight, hSpecSize);
        } else {
            height = preferredContentHeight;
        }
        setMeasuredDimension(width, height);
    }
}
