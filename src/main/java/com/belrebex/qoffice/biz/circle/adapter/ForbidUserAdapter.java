/*
 * Each row gets two TextViews on its first bind and reuses them later: the user's name, and the
 * gag end time via formatFullTime. A tap casts mContext to ForbidMainActivity and calls removeGag
 * on its presenter, so the adapter must be built with that activity as its context or the cast
 * fails.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.circle.ui.admin.ForbidMainActivity;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;

import java.util.List;

/**
 * The gagged users: name, and until when; tapping a row lifts the gag.
 */
public class ForbidUserAdapter extends CommonAdapter<WQGagUserInfo> {

    public ForbidUserAdapter(Context context, int layoutId, List<WQGagUserInfo> users) {
        super(context, layoutId, users);
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setList(List<WQGagUserInfo> users) {
        mDatas = users;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, WQGagUserInfo user) {
        ViewGroup row = (ViewGroup) holder.itemView;
        if (row.getChildCount() == 0) {
            row.addView(new TextView(mContext));
            row.addView(new TextView(mContext));
        }
        ((TextView) row.getChildAt(0)).setText(user.getName());
        ((TextView) row.getChildAt(1)).setText(TimeUtils.formatFullTime(user.getEndTime()));
        row.setOnClickListener(v -> ((ForbidMainActivity) mContext).getPresenter().removeGag(user));
    }
}
