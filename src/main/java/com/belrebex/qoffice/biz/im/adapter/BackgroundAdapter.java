/*
 * Fills a grid with a fixed set of chat background thumbnails and marks one of them with a
 * checkbox image. The constructor works out one square thumbnail size from the screen width.
 * setSelectedIndex stores the chosen position and redraws the grid. getView reads both values for
 * each cell.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.uban.R;

public class BackgroundAdapter extends BaseAdapter {

    /**
     * The position indexes this array directly, so its length is the item count and its order is
     * the on-screen order.
     */
    private int[] backgrounds = {R.drawable.hhbj_0, R.drawable.hhbj_1, R.drawable.hhbj_2, R.drawable.hhbj_3, R.drawable
            .hhbj_4, R.drawable.hhbj_6, R.drawable.hhbj_7
    };

    private Context context;

    /**
     * Starts at 0, so the first background shows as checked until setSelectedIndex is called. A
     * value outside 0..length-1 leaves every cell unchecked.
     */
    private int selectedIndex;

    private int itemSize;

    public BackgroundAdapter(Context context) {
        this.context = context;
        // Takes the screen width, removes two picture_select_padding and two list_padding margins,
        // and splits the rest into three columns. For example, a 1080 px width with 24 px and 16
        // px paddings gives (1080 - 48 - 32) / 3 = 333 px; integer division drops any remainder.
        itemSize = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R
                .dimen.picture_select_padding) * 2 - context.getResources().getDimensionPixelSize(R.dimen.list_padding) *
                2) / 3;

    }

    @Override
    public int getCount() {
        return backgrounds.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, not the drawable id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Every visible cell rebinds, so the checkmark moves off the previously chosen cell.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_backgroud_item, null);
        }

        ImageView cb = ViewHolderUtils.get(convertView, R.id.image_checkbox);
        // The checkbox image is set on every bind, so a recycled view never keeps the state of its
        // earlier row.
        cb.setImageResource(position == selectedIndex ? R.drawable.contacts_select : R.drawable.contacts_unselect);

        ImageView image = ViewHolderUtils.get(convertView, R.id.image_item);
        // Square RelativeLayout params are rebuilt on each bind, which means the image's parent in
        // select_backgroud_item must be a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        image.setLayoutParams(params);
        image.setImageResource(backgrounds[position]);

        return convertView;
    }
}
