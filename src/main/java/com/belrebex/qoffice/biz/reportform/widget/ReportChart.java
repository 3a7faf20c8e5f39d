/*
 * Draws each formData row as a bar, taking the name from index 0 and a numeric text from index 1.
 * setFormData sizes the view's height to fit every row, and onDraw scales bar lengths against the
 * largest value. Row names go to OnChartNamesListener as ChartName entries carrying each bar's
 * top, together with the tag given at registration. Names are sent whenever the data or the
 * listener is set, so either call order delivers them.
 */
package com.belrebex.qoffice.biz.reportform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.qoffice.biz.reportform.model.ChartName;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar chart of a report's rows (name, value). The row names are not drawn here: the
 * chart tells its listener where each bar is, and the list lays the names beside it.
 */
public class ReportChart extends View {

    public interface OnChartNamesListener {
        void onChartNames(List<ChartName> chartNames, String data);
    }

    /**
     * Bars are 24 dp tall with 12 dp between them and above the first, and start 70 dp from the
     * left edge.
     */
    private static final int BAR_HEIGHT_DP = 24;
    private static final int BAR_GAP_DP = 12;
    private static final int LEFT_DP = 70;

    private List<List<String>> formData = new ArrayList<>();
    private OnChartNamesListener listener;
    private String tag;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ReportChart(Context context) {
        this(context, null);
    }

    public ReportChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.parseColor("#4A90E2"));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(DensityUtil.dp2px(12));
    }

    /**
     * Null becomes an empty list. Height is gap + n * (bar + gap) dp; for example, 3 rows give 12
     * + 3 * 36 = 120 dp, leaving a 12 dp gap below the last bar. getLayoutParams must be non-null
     * here, so the view must already have layout params.
     */
    public void setFormData(List<List<String>> formData) {
        this.formData = formData == null ? new ArrayList<>() : formData;
        getLayoutParams().height = DensityUtil.dp2px(BAR_GAP_DP + this.formData.size() * (BAR_HEIGHT_DP + BAR_GAP_DP));
        requestLayout();
        invalidate();
        notifyNames();
    }

    public void setOnChartNamesListener(OnChartNamesListener listener, String tag) {
        this.listener = listener;
        this.tag = tag;
        notifyNames();
    }

    /**
     * Top of a row's bar in px; for example, row 2 starts at 12 + 2 * 36 = 84 dp.
     */
    private float barTop(int row) {
        return DensityUtil.dp2px(BAR_GAP_DP + row * (BAR_HEIGHT_DP + BAR_GAP_DP));
    }

    /**
     * A missing or unparsable value counts as 0, which gives that row a zero-length bar.
     */
    private static double valueOf(List<String> row) {
        try {
            return row.size() > 1 ? Double.parseDouble(row.get(1)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void notifyNames() {
        // With no listener, nothing is sent; setOnChartNamesListener calls this again once one is
        // set.
        if (listener == null) {
            return;
        }
        List<ChartName> names = new ArrayList<>();
        for (int i = 0; i < formData.size(); i++) {
            List<String> row = formData.get(i);
            // Each name is paired with the same bar top that onDraw uses for that row.
            names.add(new ChartName(row.isEmpty() ? "" : row.get(0), barTop(i)));
        }
        listener.onChartNames(names, tag);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // max starts at 0, so when every value is 0 or unparsable, all bars get zero length
        // instead of dividing by zero.
        double max = 0;
        for (List<String> row : formData) {
            max = Math.max(max, valueOf(row));
        }
        float left = DensityUtil.dp2px(LEFT_DP);
        // 60 dp is kept free at the right for the value text after the longest bar.
        float width = getWidth() - left - DensityUtil.dp2px(60);
        for (int i = 0; i < formData.size(); i++) {
            List<String> row = formData.get(i);
            float top = barTop(i);
            // Length is value / max of the track; for example, values 50 and 200 on a 300 px track
            // give bars of 75 and 300 px.
            float right = left + (max <= 0 ? 0 : (float) (valueOf(row) / max) * width);
            canvas.drawRect(left, top, right, top + DensityUtil.dp2px(BAR_HEIGHT_DP), barPaint);
            if (row.size() > 1) {
                // The value text sits 6 dp right of the bar's end, with its baseline at 70% of the
                // bar height.
                canvas.drawText(row.get(1), right + DensityUtil.dp2px(6), top + DensityUtil.dp2px(BAR_HEIGHT_DP) * 0.7f, textPaint);
            }
        }
    }
}
