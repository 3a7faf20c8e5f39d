/*
 * Lists report charts, one ChartValue per row, each with a title and a ReportChart fed the value's
 * form data. Binding also registers a listener on the chart. When the chart reports its series
 * names for the same title, the holder adds one small right-aligned label per name into the row's
 * RelativeLayout, positioned from that name's top offset. Because rows are recycled, labels from
 * an earlier bind are removed before the new listener is set.
 */
package com.belrebex.qoffice.biz.reportform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.qoffice.biz.reportform.model.ChartName;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.belrebex.qoffice.biz.reportform.widget.ReportChart;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 报表详情
 *
 */
public class ReportDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ChartValue> values;

    public ReportDetailAdapter(List<ChartValue> values, Context context) {
        this.values = values;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((DetailHolder) viewHolder, position);
    }

    public DetailHolder createHolder(final ViewGroup parent, final int viewType) {
        return new DetailHolder(LayoutInflater.from(context).inflate(R.layout.item_chart_list, parent, false));
    }


    public void bindHolder(final DetailHolder holder, final int position) {
        holder.bind(values.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        if (values == null) {
            return 0;
        } else {
            return values.size();
        }
    }

    class DetailHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.base.R.id.tv_title)
        TextView mTvTitle;

        @BindView(R.id.rc_chart)
        ReportChart mRcChart;

        @BindView(R.id.rl_container)
        RelativeLayout mRlContainer;

        public DetailHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(ChartValue value) {

            // The listener below captures title and compares it with the data the chart passes
            // back, so labels are added only when that data equals the value this holder was last
            // bound to.
            String title = value.getTitle();
            mTvTitle.setText(title);
            mRcChart.setFormData(value.getFormData());

            // keep the first three children, drop labels added by a previous bind
            if (mRlContainer.getChildCount() > 3) {

                // Removes from index 3 to the end: with 7 children this removes 4, leaving the
                // container's first three views.
                mRlContainer.removeViews(3, mRlContainer.getChildCount() - 3);
            }

            mRcChart.setOnChartNamesListener((chartNameList, data) -> {
                // Skips empty name lists and any callback whose data string differs from this
                // bind's title.
                if (CollectionUtils.isEmpty(chartNameList) || title == null || !title.equals(data)) {
                    return;
                }
                for (final ChartName chartName : chartNameList) {
                    TextView textView = new TextView(context);
                    textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    textView.setText(chartName.getName());
                    textView.setTextSize(12);
                    textView.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_99));
                    textView.setMaxLines(2);

                    // Measures the name at the label's 44dp width using the paint at size 12; if
                    // it breaks over more than one line, the text size drops to 9.
                    StaticLayout layout = new StaticLayout(chartName.getName(), textView.getPaint(), DensityUtil.dp2px(44), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F,
                            false);


                    if (layout.getLineCount() > 1) {
                        textView.setTextSize(9);
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(44), DensityUtil.dp2px(24));
                    // The top margin is getTop() truncated to int plus dp2px(50); for example, a
                    // name at top 40 with dp2px(50) returning 100 gets a margin of 140.
                    params.topMargin = (int) chartName.getTop() + DensityUtil.dp2px(50);
                    params.leftMargin = DensityUtil.dp2px(20);
                    mRlContainer.addView(textView, params);
                }
            }, title);
        }
    }
}
