/*
 * Hosts a line chart view built from two helpers: ChartGrid turns the records into a value range
 * and draws the horizontal grid lines, and LineChartRenderer plots the records inside that grid.
 * setChartData feeds the same list to both and schedules a redraw. Each onDraw then runs grid,
 * bounds hand-off and renderer in a fixed order.
 */
package com.belrebex.qoffice.biz.work.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.component.util.DensityUtil;

import java.util.List;

public class LineChart extends View {
    private int paddingBottom = DensityUtil.dp2px(30);
    private int paddingLeft = DensityUtil.dp2px(20);
    private ChartGrid grid;
    private LineChartRenderer renderer;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        this.grid = new ChartGrid();
        this.renderer = new LineChartRenderer();
    }

    public void setChartData(List<ActiveChartData> data) {
        this.grid.computeRange(data);
        this.renderer.setData(data);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawGrid must run first because it fills the RectF that getGridBounds returns. setBounds
        // then reads those bounds along with the range and minimum that computeRange set.
        this.grid.drawGrid(canvas, this.paddingLeft, this.paddingBottom, getWidth(), getHeight());
        this.renderer.setBounds(this.grid.getGridBounds(), this.grid.getRange(), this.grid.getPadding(), this.grid.getMinValue());
        this.renderer.draw(canvas);
    }
}
