/*
 * Draws a week of step counts as a bar chart with a gray goal line and label above it. The chart
 * is scaled so that the larger of the goal and the highest day fills the chart height. setGoal and
 * setWeekData store their values and call invalidate, so the next onDraw repaints with them.
 */
package com.belrebex.pedometer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.pedometer.model.WeekData;

import java.util.ArrayList;
import java.util.List;

/**
 * The week's steps as bars under a dashed goal line; bars that reach the goal are drawn in the main
 * color, and each bar has its day's name below.
 */
public class PedometerHistogramView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<WeekData> weekData = new ArrayList<>();
    private int goal = 10000;
    private String goalText = "";

    public PedometerHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setGoal(int goal, String goalText) {
        this.goal = goal;
        this.goalText = goalText;
        invalidate();
    }

    public void setWeekData(List<WeekData> weekData) {
        this.weekData = weekData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One text line is 1.5 times the text size; a line's worth is kept above the chart for the
        // goal label and one below for day names.
        float textHeight = paint.getTextSize() * 1.5f;
        float chartHeight = getHeight() - textHeight * 2;
        int top = goal;
        for (WeekData data : weekData) {
            top = Math.max(top, data.steps);
        }
        float goalY = textHeight + chartHeight * (1 - (float) goal / top);
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, goalY, getWidth(), goalY, paint);
        canvas.drawText(goalText, 0, goalY - 4, paint);
        if (weekData.isEmpty()) {
            return;
        }
        // Each day gets an equal slot; its bar fills the middle half, starting a quarter slot in.
        float slot = (float) getWidth() / weekData.size();
        for (int i = 0; i < weekData.size(); i++) {
            WeekData data = weekData.get(i);
            float left = slot * i + slot / 4;
            float barTop = textHeight + chartHeight * (1 - (float) data.steps / top);
            paint.setColor(data.steps >= goal ? Color.parseColor("#FF7F3F") : Color.parseColor("#CCCCCC"));
            canvas.drawRect(left, barTop, left + slot / 2, textHeight + chartHeight, paint);
            paint.setColor(Color.GRAY);
            if (data.weekName != null) {
                canvas.drawText(data.weekName, left, getHeight() - textHeight / 3, paint);
            }
        }
    }
}
