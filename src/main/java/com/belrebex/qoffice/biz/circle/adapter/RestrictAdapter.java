/*
 * Shows each RestrictVO by its name in one TextView, added on the row's first bind and reused when
 * the row is recycled. setData replaces the list reference and redraws every row.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.circle.model.RestrictVO;

import java.util.List;

/**
 * The users and departments whose feeds are hidden, one a row by name.
 */
public class RestrictAdapter extends CommonAdapter<RestrictVO> {

    public RestrictAdapter(Context context, int layoutId, List<RestrictVO> restricts) {
        super(context, layoutId, restricts);
    }

    public void setData(List<RestrictVO> restricts) {
        mDatas = restricts;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, RestrictVO restrict) {
        ViewGroup row = (ViewGroup) holder.itemView;
        if (row.getChildCount() == 0) {
            row.addView(new TextView(mContext));
        }
        ((TextView) row.getChildAt(0)).setText(restrict.getName());
    }
}
