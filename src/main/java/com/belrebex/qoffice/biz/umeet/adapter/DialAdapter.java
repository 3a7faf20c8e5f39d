/*
 * Supplies the twelve keys of the dial pad to an AdapterView, keeping one holder per recycled
 * cell. Positions index straight into NUMBERS, and getView swaps in string resources at positions
 * 9 and 11.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

/**
 * The dial pad: 1 to 9, then paste, 0 and delete.
 */
public class DialAdapter extends BaseAdapter {

    /**
     * The index equals the grid position. Entries 9 and 11 hold no digit, so callers of getNumber
     * must handle those positions apart.
     */
    private static final String[] NUMBERS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};

    private final Context context;

    public DialAdapter(Context context) {
        this.context = context;
    }

    /**
     * Any position outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    public String getNumber(int position) {
        return NUMBERS[position];
    }

    @Override
    public int getCount() {
        return NUMBERS.length;
    }

    @Override
    public Object getItem(int position) {
        return NUMBERS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialHolder holder;
        // Inflate and bind a holder only for a new cell; a recycled view brings its holder back
        // through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.umeet_dial_key, parent, false);
            holder = new DialHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DialHolder) convertView.getTag();
        }
        // Every branch sets the text, so a recycled cell never keeps an earlier key's label.
        if (position == 9) {
            holder.txtNumber.setText(R.string.umeet_dial_paste);
        } else if (position == 11) {
            holder.txtNumber.setText(R.string.umeet_dial_delete);
        } else {
            holder.txtNumber.setText(NUMBERS[position]);
        }
        return convertView;
    }

    static class DialHolder {
        @BindView(R.id.txt_number)
        FontIcon txtNumber;

        DialHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
