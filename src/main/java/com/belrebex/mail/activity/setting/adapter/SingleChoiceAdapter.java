/*
 * Backs a single-choice list: each option is a checked text row, and setSelected picks which index
 * shows the tick and redraws the list.
 */
package com.belrebex.mail.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Options with one of them ticked.
 */
public class SingleChoiceAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> options;
    /**
     * Index of the ticked option; -1, or any index outside the list, leaves every row unticked.
     */
    private int selected = -1;

    public SingleChoiceAdapter(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }

    /**
     * There is no range check; notifyDataSetChanged makes the list rebind its rows, so the old
     * tick is cleared and the new one drawn.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public String getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(options.get(position));
        // Set on every bind, not only after inflating, because a recycled row keeps the checked
        // state of the option it last showed.
        text.setChecked(position == selected);
        return convertView;
    }
}
