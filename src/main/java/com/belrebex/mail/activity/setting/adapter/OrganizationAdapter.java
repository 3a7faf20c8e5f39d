/*
 * Lists organizations by name in a one-line text row, taking each row's id from its organization.
 */
package com.belrebex.mail.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;

import java.util.List;

/**
 * The user's organizations by name.
 */
public class OrganizationAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrganizationVo> orgs;

    public OrganizationAdapter(Context context, List<OrganizationVo> orgs) {
        this.context = context;
        this.orgs = orgs;
    }

    public OrganizationVo getOrganization(int position) {
        return orgs.get(position);
    }

    @Override
    public int getCount() {
        // The list must not be null, as it is used without a check.
        return orgs.size();
    }

    @Override
    public Object getItem(int position) {
        return orgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are organization ids, so they stay tied to an organization rather than a
        // position.
        return orgs.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform's one-line row is itself a TextView, which is why the recycled view is
            // cast directly.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(orgs.get(position).name);
        return convertView;
    }
}
