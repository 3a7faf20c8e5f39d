/*
 * Shows a list of services, one row per ServiceVO, with the sub-service as the row title and its
 * phone number as the subtitle, reusing a recycled row view when the list offers one.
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
 * The numbers of one public service: the sub-service and its number.
 */
public class SubServiceAdapter extends BaseListAdapter<ServiceVO> {

    public SubServiceAdapter(Context context, List<ServiceVO> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates service_phone_item only when there is no recycled view; both text views are
        // then looked up through ViewHolderUtils on whichever view is used.
        View v = convertView == null ? View.inflate(mContext, R.layout.service_phone_item, null) : convertView;
        ServiceVO item = mList.get(position);
        ((TextView) ViewHolderUtils.get(v, R.id.tv_title)).setText(item.subService);
        ((TextView) ViewHolderUtils.get(v, R.id.tv_sub_title)).setText(item.phone);
        return v;
    }
}
