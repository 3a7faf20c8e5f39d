/*
 * Lists strings through CommonAdapter. The first bind of a row adds one TextView to it, and later
 * binds of that recycled row reuse the TextView. setData swaps in the new list reference and
 * redraws every row.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.adapter.ViewHolder;

import java.util.List;

/**
 * The org's filtered words, one a row.
 */
public class FilterWordAdapter extends CommonAdapter<String> {

    public FilterWordAdapter(Context context, int layoutId, List<String> words) {
        super(context, layoutId, words);
    }

    public void setData(List<String> words) {
        mDatas = words;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, String word) {
        ViewGroup row = (ViewGroup) holder.itemView;
        if (row.getChildCount() == 0) {
            row.addView(new TextView(mContext));
        }
        ((TextView) row.getChildAt(0)).setText(word);
    }
}
