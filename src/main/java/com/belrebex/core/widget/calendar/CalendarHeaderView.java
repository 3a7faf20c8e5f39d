/*
 * Draws the seven weekday names in equal columns near the bottom of the header and can leave a
 * left column timeWidth pixels wide. setWeekStart and setToday rotate the names array, and
 * setWeekStart also reserves the time column. While that column is reserved, both rotations are
 * ignored until resetTimeWidth or resetWeekNames sets timeWidth back to 0. resetWeekNames also
 * reloads the names in their resource order, while resetTimeWidth keeps the current rotation.
 */
package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.base.R;

/**
 * 日历周名称显示
 * 
 */
public class CalendarHeaderView extends View {


    private Paint weekPaint;
    private String[] weekNames;

    private int marginTop;
    /**
     * Also acts as a flag: a nonzero value means setWeekStart has already run.
     */
    private float timeWidth = 0;
    
    public CalendarHeaderView(Context context) {
        this(context, null);
    }

    public CalendarHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        weekPaint = new Paint();
        weekPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.calendar_header_text_size));
        weekPaint.setAntiAlias(true);
        weekNames = getResources().getStringArray(R.array.full_week_simple);
        weekPaint.setColor(Color.parseColor("#9a9a9a"));
        marginTop = getResources().getDimensionPixelOffset(R.dimen.calendar_month_header_marginTop);
    }

    /**
     * 设置一周首日
     */
    public void setWeekStart(int weekStart) {
        if(timeWidth != 0){
            return;
        }
        timeWidth = getResources().getDimension(R.dimen.calendar_time_width);
        String[] orderedDays = new String[7];
        // Rotates left by weekStart, so names n0..n6 with weekStart 1 become n1..n6, n0. The
        // target array has seven slots, so the resource array is expected to hold seven names.
        for (int i = 0; i < weekNames.length; i++) {
            orderedDays[i] = weekNames[(weekStart + i) % weekNames.length];
        }
        weekNames = orderedDays;
        invalidate();
    }

    /**
     * 旋转星期名称
     */
    public void setToday(int weekDay) {
        if(timeWidth != 0){
            return;
        }
        String[] orderedDays = new String[7];
        for (int i = 0; i < weekNames.length; i++) {
            orderedDays[i] = weekNames[(weekDay + i) % weekNames.length];
        }
        weekNames = orderedDays;
        invalidate();
    }

    public void resetTimeWidth() {
        timeWidth = 0;
        invalidate();
    }
    public void resetWeekNames(){
        timeWidth = 0;
        weekNames = getResources().getStringArray(R.array.full_week_simple);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // For example, width 700 with no time column gives 100-pixel columns, and a 20-pixel name
        // in column 2 starts at 200 + 40 = 240.
        float rowWidth = (getWidth() - timeWidth) / 7;
        for (int i = 0; i < weekNames.length; i++) {
            Paint.FontMetricsInt fontMetrics = weekPaint.getFontMetricsInt();
            int baseline = getHeight() - marginTop;
            float x = rowWidth * i + timeWidth + (rowWidth - weekPaint.measureText(weekNames[i])) / 2;
            // Names 六 and 日 (Saturday and Sunday) are drawn grey and all others in the c_00
            // colour; the colour is set on every pass because one paint is shared.
            if("六".equals(weekNames[i]) || "日".equals(weekNames[i])){
                weekPaint.setColor(Color.parseColor("#9a9a9a"));
            }else{
                weekPaint.setColor(getResources().getColor(com.belrebex.uban.R.color.c_00));
            }
            canvas.drawText(weekNames[i], x, baseline, weekPaint);
        }
    }

}
