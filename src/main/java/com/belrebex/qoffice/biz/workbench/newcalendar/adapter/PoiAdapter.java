/*
 * Backs a ListView with its own copy of the latest POI search results. setPois replaces the whole
 * list and redraws, and getView recycles rows through a ViewHolder kept in each row's tag.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Places found by a POI search: name, then address.
 */
public class PoiAdapter extends BaseAdapter {

    private final Context context;
    private final List<PoiItem> pois = new ArrayList<>();

    public PoiAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears first, then copies, so the adapter never shares the caller's list; a null list throws
     * after the old rows are already gone.
     */
    public void setPois(List<PoiItem> list) {
        pois.clear();
        pois.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setPois replaces the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.workbench_poi_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiItem poi = pois.get(position);
        holder.addressTv.setText(poi.getTitle());
        holder.descTv.setText(poi.getSnippet());
        // The divider under the last row is hidden; with 3 places, the row at position 2 has none.
        holder.divideLine.setVisibility(position == pois.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.address_tv)
        TextView addressTv;
        @BindView(R.id.desc_tv)
        TextView descTv;
        @BindView(R.id.divide_line)
        View divideLine;

        /**
         * Fills the three fields from the inflated row once, so later calls to getView only set
         * text and visibility.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
