/*
 * Feeds a dial-pad search list: each row shows a matched person's name and phone, with the typed
 * number marked in the brand colour inside the phone. setData swaps both the list and the typed
 * number and then redraws, so the highlight follows the current input.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.router.model.SNSearchItem;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The people whose number matches what is typed on the dial pad, the typed digits highlighted.
 */
public class SearchPhoneAdapter extends BaseAdapter {

    private final Context context;
    private List<SNSearchItem> items;
    /**
     * The digits typed so far, handed to the highlighter for every row.
     */
    private String number;

    public SearchPhoneAdapter(List<SNSearchItem> items, Context context, String number) {
        this.items = items;
        this.context = context;
        this.number = number;
    }

    public void setData(List<SNSearchItem> items, String number) {
        this.items = items;
        this.number = number;
        notifyDataSetChanged();
    }

    public String getPhone(int position) {
        return items.get(position).getPhone();
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem, getPhone and getView index the list directly,
        // so they are only to be called with a position below this count.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled row to reuse; a reused row has its name and
            // phone overwritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.umeet_search_phone_item, parent, false);
        }
        SNSearchItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.search_phone_name)).setText(item.getName());
        UiStyleHelper.highlightText(convertView.findViewById(R.id.search_phone_number), item.getPhone(), number, R.color.c_brand);
        return convertView;
    }
}
