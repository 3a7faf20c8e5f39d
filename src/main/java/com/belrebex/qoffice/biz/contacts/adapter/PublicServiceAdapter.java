/*
 * Fills reused or newly inflated rows with a service's name and its sub-service count.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.uban.R;

import java.util.List;

/**
 * One row per public service: its name and how many numbers it has.
 */
public class PublicServiceAdapter extends BaseListAdapter<ServiceVO> {

    public PublicServiceAdapter(Context context, List<ServiceVO> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is passed; inflating with a null parent ignores the
        // root layout params of the item layout.
        View v = convertView == null ? View.inflate(mContext, R.layout.service_phone_item, null) : convertView;
        // The count goes through String.valueOf because setText with an int would look it up as a
        // string resource id.
        ServiceVO item = mList.get(position);
        ((TextView) ViewHolderUtils.get(v, R.id.tv_title)).setText(item.service);
        ((TextView) ViewHolderUtils.get(v, R.id.tv_sub_title)).setText(String.valueOf(item.subServiceCount));
        // Hidden on every bind, so a reused row never shows the icon.
        ViewHolderUtils.get(v, R.id.img_mobile).setVisibility(View.GONE);
        return v;
    }
}
