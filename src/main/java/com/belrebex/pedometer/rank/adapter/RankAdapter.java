/*
 * Shows one row per PedometerItem in the list it holds; isMonth picks between a day and a month
 * string resource for the step text.
 */
package com.belrebex.pedometer.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.pedometer.R;
import com.belrebex.pedometer.model.PedometerItem;

import java.util.List;

/**
 * Leaderboard rows: place, name and the day's or the month's steps.
 */
public class RankAdapter extends BaseAdapter {
    private final Context context;
    private final boolean isMonth;
    private List<PedometerItem> items;

    public RankAdapter(Context context, List<PedometerItem> items, boolean isMonth, long rankDate) {
        this.context = context;
        // The list is kept by reference, so changes the caller makes appear after
        // notifyDataSetChanged.
        this.items = items;
        this.isMonth = isMonth;
    }

    public void setData(List<PedometerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Clears the held list in place, which also empties the caller's list, since both refer to the
     * same object.
     */
    public void release() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PedometerItem getItem(int position) {
        // Out-of-range positions return null rather than throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then recycled; every bound view is set on each call, so no
        // stale text carries over from a reused row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pedometer_rank, parent, false);
        }
        PedometerItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rank_position)).setText(String.valueOf(item.position));
        ((TextView) convertView.findViewById(R.id.tv_rank_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.tv_rank_steps)).setText(context.getString(
                isMonth ? R.string.pedometer_rank_month_steps : R.string.pedometer_rank_day_steps,
                DensityUtil.formatNumber(item.steps)));
        return convertView;
    }
}
