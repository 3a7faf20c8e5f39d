/*
 * Backs a list of map points of interest. Each row shows the POI's title and snippet, hides
 * whichever of them is empty, and highlights the current search keyword in the title. The
 * selection icon appears only on the row whose POI id matches the selected POI. The caller sets
 * the selection and the keyword and then refreshes the list itself, because neither setter
 * notifies observers. Every row shares one click listener, and the row's POI can be read back from
 * the title view's tag.
 */
package com.belrebex.qoffice.biz.navigation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.belrebex.component.util.StringUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.openaccount.util.TextHighlighter;
import com.belrebex.uban.R;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {
    private List<PoiItem> poiItems;
    private PoiItem selectedPoi = null;
    private View.OnClickListener clickListener;
    private Context context;

    /**
     * A null or empty keyword means the titles are shown without highlighting.
     */
    private String keyword;

    public  PoiListAdapter(Context context, View.OnClickListener clickListener,
                           List<PoiItem> poiItems) {
        this.poiItems = poiItems;
        this.clickListener = clickListener;
        this.context = context;
        // The selection starts as the first item, so the list passed in must hold at least one
        // POI.
        selectedPoi = poiItems.get(0);
    }

    /**
     * Does not call notifyDataSetChanged, so rows on screen keep their old icon until the adapter
     * is refreshed.
     */
    public void setSelectedPoi(PoiItem poiItem) {
        selectedPoi = poiItem;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Holds the child views of one row and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder2 {
        TextView titleView;
        TextView addressView;
        FontIcon iconView;
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int index) {
        return getPoiAt(index);
    }

    /**
     * The position doubles as the id, so ids are not stable when the list changes.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    public PoiItem getPoiAt(int position) {
        return poiItems.get(position);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        ViewHolder2 holderView = null;

        // A null convertView means a new row must be inflated; otherwise the recycled row's holder
        // is reused.
        if (convertView == null) {

            holderView = new ViewHolder2();

            convertView = LayoutInflater.from(context).inflate(R.layout.sendposition_item, viewGroup, false);
            holderView.iconView = (FontIcon) convertView.findViewById(R.id.location_icon);
            holderView.titleView = (TextView) convertView.findViewById(R.id.location_title);
            holderView.addressView = (TextView) convertView.findViewById(R.id.location_address);

            convertView.setTag(holderView);
        } else {
            holderView = (ViewHolder2) convertView.getTag();
        }

        PoiItem item = getPoiAt(index);
        // The clicked view is the whole row, so the shared listener can find the tapped POI
        // through the title view's tag.
        holderView.titleView.setTag(item);
        if (item != null) {
            String title = item.getTitle();
            holderView.titleView.setText(title);

            // Highlighting runs after setText so it marks the fresh title, not text left over from
            // a recycled row.
            if (keyword != null && !keyword.isEmpty()) {
                TextHighlighter.highlight(context, holderView.titleView, keyword);
            }

            holderView.addressView.setText(item.getSnippet());

            // Visibility is set in both branches because a recycled row keeps the state of the
            // item it showed before.
            if(StringUtils.isEmpty(item.getTitle())){
                holderView.titleView.setVisibility(View.GONE);
            } else {
                holderView.titleView.setVisibility(View.VISIBLE);
            }
            if(StringUtils.isEmpty(item.getSnippet())){
                holderView.addressView.setVisibility(View.GONE);
            } else {
                holderView.addressView.setVisibility(View.VISIBLE);
            }

            // Rows are matched by POI id, not by object. For example, with selected id "B", only
            // the row whose id is "B" shows the icon and every other row hides it.
            if (item.getPoiId().equals(selectedPoi.getPoiId())) {
                holderView.iconView.setVisibility(View.VISIBLE);
            } else {
                holderView.iconView.setVisibility(View.GONE);
            }

        }

        // The same listener is attached again on every bind, so recycled rows keep working.
        convertView.setOnClickListener(clickListener);
        return convertView;
    }

}
