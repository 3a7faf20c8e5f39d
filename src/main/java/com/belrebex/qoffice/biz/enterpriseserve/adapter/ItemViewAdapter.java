/*
 * Grid adapter for the business-hall item layout. It shows each AppInfoVo's icon and name. A click
 * records an analytics event and then opens the app through AppUtils. setData swaps the whole list
 * and redraws.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.uban.R;

import java.util.List;

public class ItemViewAdapter extends CommonAdapter {

    public ItemViewAdapter(Context context, List<AppInfoVo> mDatas) {
		 	super(context, R.layout.fragment_service_business_hall_item, mDatas);
	    }

	/**
	 * This keeps the caller's list reference, so later changes to that list appear on the next
	 * redraw.
	 */
	public void setData(List<AppInfoVo> mDatas){
		this.mDatas =mDatas;
		notifyDataSetChanged();
	}

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem(holder, (AppInfoVo)item);
    }

	protected void bindItem(ViewHolder holder, AppInfoVo app) {
		SimpleDraweeView img = holder.getView(R.id.icon_img);
		img.setImageURI(app.getIcon());

		TextView nameView = holder.getView(com.belrebex.base.R.id.name_tv);
		nameView.setText(app.getName());

		View itemView = holder.getView(R.id.item_layout);
		// A new listener is set on every bind, so a recycled view always opens the app it
		// currently shows.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The event is logged before the app opens, so it is recorded even if opening
				// fails.
				EventTracker.onEvent(AnalyticsEvents.BUSINESS_HALL_ITEM_CLICK);
				AppUtils.openAppInfo(mContext,app);
			}
		});
	}
}
