/*
 * Shows FrequentUserVo entries as rows with name, title and avatar, reusing recycled row views.
 * Views are looked up through ViewHolderUtils, and the divider line is hidden on the last row
 * only.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.uban.R;

import java.util.List;

public class FrequentContactsAdapter extends BaseAdapter{
	
	private Context context;
	
	private LayoutInflater layoutInflater;
	
	private List<FrequentUserVo> data;

	public FrequentContactsAdapter(Context context, List<FrequentUserVo> list) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.data = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list simply shows empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no null or bounds check here, unlike getCount and getView.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.simple_list_item_4, null);
		}
		TextView titleView = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.tv_title);
		TextView subTitleView = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.tv_sub_title);
		AvatarImageView imageView = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.img_avatar);
		// Both branches set visibility because a recycled view may arrive with the other state.
		if (position == getCount() - 1) {
			ViewHolderUtils.get(convertView, com.belrebex.base.R.id.line).setVisibility(View.GONE);
		} else {
			ViewHolderUtils.get(convertView, com.belrebex.base.R.id.line).setVisibility(View.VISIBLE);
		}
		// Text and avatar are bound only for an in-range position. Otherwise the recycled view
		// keeps its old content.
		if (position >= 0 && position < data.size()) {
			FrequentUserVo vo = data.get(position);
			titleView.setText(vo.name);
			subTitleView.setText(vo.title);
			imageView.setAvatar(vo.name, vo.uid);
		}
		return convertView;
	}

}
