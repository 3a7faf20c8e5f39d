/*
 * Plots a list of records as a polyline inside a rectangle supplied from outside, with a dashed
 * vertical line and a centred text label under each point. setData stores the list, setBounds must
 * follow it (it reads the list size) to fix the horizontal step and value scale, and draw then
 * maps each value to a pixel. The line segments are drawn in one pass and the point circles in a
 * second, and the last point gets a rounded bubble that shows its value.
 */
package com.belrebex.qoffice.biz.work.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.belrebex.component.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LineChartRenderer {
    private RectF bounds;
    private float stepX;
    private List<ActiveChartData> data;
    private float labelOffset = DensityUtil.dp2px(15);
    private List<PointF> pixelPoints;
    private float pointRadius = DensityUtil.dp2px(4);
    private float innerPointRadius = DensityUtil.dp2px(3);
    private float lineWidth = DensityUtil.dp2px(2);
    private Paint textPaint;
    private Paint linePaint;
    private Paint gridPaint;
    private Paint pointInnerPaint;
    private Paint labelPaint;
    private int range, minValue; // 值域范围, 最小值
    private float topMargin;
    private float labelPadding = DensityUtil.dp2px(4);
    private float labelHorizontalPadding = DensityUtil.dp2px(2);
    private float textSize = DensityUtil.dp2px(12);


    public LineChartRenderer() {
        pixelPoints = new ArrayList<>();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(textSize);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(Color.parseColor("#5A94F6"));

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#dcdcdc"));
        //设置虚线
        gridPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        gridPaint.setStrokeWidth(DensityUtil.dp2px(1));

        pointInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointInnerPaint.setColor(Color.WHITE);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(Color.WHITE);
    }

    public void setData(List<ActiveChartData> data) {
        this.data = data;
    }

    public void setBounds(RectF bounds, int range, float padding, int minValue) {
        this.bounds = bounds;
        // Records are spread evenly from left to right, so the first sits on bounds.left and the
        // last on bounds.right; a width of 500 with 6 records gives a step of 100. With a single
        // record the step is 0 and the point sits on the left edge.
        this.stepX = this.data.size() > 1 ? (this.bounds.right - this.bounds.left) / (this.data.size() - 1) : 0;
        this.range = range;
        this.topMargin = padding;
        this.minValue = minValue;
    }

    public void draw(Canvas canvas) {
        float labelY = bounds.bottom + labelOffset;
        float xPosition = bounds.left;
        // Ends up as the last record's value, which is what the bubble shows.
        int lastValue = 0;

        // 将所有的像素点坐标存起来
        pixelPoints.clear();
        // The bubble at the end of draw switches this paint to FILL, so it is set back to STROKE
        // here before any segment is drawn on the next pass.
        linePaint.setStyle(Paint.Style.STROKE);

        PointF lastPoint = null;
        for (int i = 0; i < this.data.size(); i++) {
            float x = xPosition + i * stepX;

            // 画网格
            canvas.drawLine(x, bounds.bottom, x, bounds.top, gridPaint);

            ActiveChartData record = this.data.get(i);

            String xLabel = record.getLabel();
            float textWidth = this.textPaint.measureText(xLabel);
            canvas.drawText(xLabel, x - textWidth / 2, labelY, this.textPaint);

            // 拿到在值域范围的比例
            float percentageOfRange = (float) (record.getValue() - minValue) / this.range;
            // The value's share of the range is scaled into the height between the bottom and the
            // top inset by topMargin. With bottom 300, top 100, margin 20, minimum 0, range 50 and
            // value 25, the share is 0.5 and y is 300 − 0.5 × 180 = 210.
            float y = bounds.bottom - percentageOfRange * ((bounds.bottom - (bounds.top + topMargin)));

            pixelPoints.add(new PointF(x, y));

            // The first point only seeds lastPoint. Each later point draws a segment from it and
            // then overwrites its coordinates in place, so the PointF objects in pixelPoints are
            // not shared with it.
            if (lastPoint == null) {
                lastPoint = new PointF(x, y);
            } else {
                canvas.drawLine(lastPoint.x, lastPoint.y, x, y, linePaint);

                lastPoint.x = x;
                lastPoint.y = y;

            }

            if (i == (this.data.size() - 1)) {
                lastValue = this.data.get(i).getValue();
            }
        }

        int i = 0;
        // The circles are drawn after every segment so that they cover the line ends; the counter
        // marks the last point, which also gets the value bubble.
        for (PointF point : pixelPoints) {
            canvas.drawCircle(point.x, point.y, pointRadius, linePaint);
            canvas.drawCircle(point.x, point.y, innerPointRadius, pointInnerPaint);

            i++;
            if (i == pixelPoints.size()) { //画最后一个点上的值
                String yLabel = lastValue + "人";
                float width = labelPaint.measureText(yLabel);
                float height = labelPaint.descent() - labelPaint.ascent();

                linePaint.setStyle(Paint.Style.FILL);

                // The bubble spans the text width plus the horizontal padding on each side. Its
                // bottom edge sits labelPadding above the top of the point's outer circle, and it
                // is one text height tall.
                canvas.drawRoundRect(new RectF(point.x - width / 2 - labelHorizontalPadding, point.y - height - labelPadding - pointRadius,
                        point.x + width / 2 + labelHorizontalPadding, point.y - labelPadding - pointRadius), lineWidth, lineWidth, linePaint);
                // The baseline is raised by a fifth of the text height from the bubble's bottom,
                // which places the glyphs roughly in the middle of the box.
                canvas.drawText(yLabel, point.x - width / 2, point.y - labelPadding - pointRadius - height / (float) 5, labelPaint);
            }
        }
    }
}
