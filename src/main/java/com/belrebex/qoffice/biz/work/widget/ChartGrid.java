package com.belrebex.qoffice.biz.work.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.belrebex.component.util.DensityUtil;

import java.util.List;

/**
 * Works out six evenly spaced graduations from the data and draws them as horizontal lines. It
 * also records the area the renderer plots into.
 */
public class ChartGrid {
    /**
     * Starts at the largest int so the first record lowers it. The extremes are reset at the start
     * of each computeRange call, so earlier data does not carry over.
     */
    private int minValue = Integer.MAX_VALUE;
    private int maxValue;
    private int[] graduations;
    private RectF gridBounds;
    private int padding = DensityUtil.dp2px(10);
    private Paint gridPaint;


    public ChartGrid() {
        this.graduations = new int[6];
        this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setColor(Color.parseColor("#dcdcdc"));
        this.gridPaint.setStrokeWidth(DensityUtil.dp2px(1));

    }

    public void computeRange(List<ActiveChartData> data) {
        this.minValue = Integer.MAX_VALUE;
        this.maxValue = 0;
        for (ActiveChartData record : data) {
            if (record.getValue() > this.maxValue) {
                this.maxValue = record.getValue();
            }
            if (record.getValue() < this.minValue) {
                this.minValue = record.getValue();
            }
        }

        // Rounds the maximum up to a multiple of 5, so 23 becomes 25.
        int remainder = this.maxValue % 5;
        if (remainder != 0) {
            this.maxValue += (5 - remainder);
        }

        // Rounds a positive minimum down to a multiple of 5, so 12 becomes 10.
        remainder = this.minValue % 5;
        if (remainder != 0) {
            this.minValue -= remainder;
        }

        // Equal ends are widened by 5 each way, so all values of 20 give 15 to 25 and the range is
        // never zero.
        if (this.maxValue == this.minValue) {
            this.maxValue = this.maxValue+5;
            this.minValue = this.minValue-5;
        }

        int range = this.maxValue - this.minValue;
        // Both ends are multiples of 5, so the step is exact: 10 to 35 gives 10, 15, 20, 25, 30,
        // 35.
        int step = range / 5;

        for (int i = 0; i < this.graduations.length; i++) {
            this.graduations[i] = minValue + i * step;
        }

        // drawGrid fills these bounds in, so computeRange must run before the first draw.
        this.gridBounds = new RectF();
    }

    /**
     * Draw the graduations (not including labels) in grid and record the bounds
     * of these graduations.
     */
    public void drawGrid(Canvas canvas, int paddingLeft, int paddingBottom, int width, int height) {
        // Five intervals separate the six lines, keeping paddingBottom clear at top and bottom.
        // Height 400 with paddingBottom 60 gives 56.
        int chartInterval = (height - paddingBottom * 2) / 5;

        float y = height - paddingBottom;

        for (int i = 0; i < this.graduations.length; i++) {
            canvas.drawLine(paddingLeft + this.padding, y, width - paddingLeft, y, this.gridPaint);

            if (i == 0) {
                this.gridBounds.left = paddingLeft + this.padding;
                this.gridBounds.right = width - paddingLeft - this.padding;
                this.gridBounds.bottom = y;
            } else if (i == this.graduations.length - 1) {
                // The top is set padding above the highest line. The renderer adds that padding
                // back as its top margin.
                this.gridBounds.top = y - this.padding;
            }

            y -= chartInterval;
        }
    }

    public RectF getGridBounds() {
        return gridBounds;
    }

    public int getRange() {
        return this.maxValue - this.minValue;
    }

    public float getPadding() {
        return this.padding;
    }

    public int getMinValue() {
        return this.minValue;
    }
}
