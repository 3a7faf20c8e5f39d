/*
 * Shows organizations as multiple-choice rows and keeps the ticked ones in a map from organization
 * id to true. Taps on a row toggle its entry, and each bind redraws the tick from the map.
 */
package com.belrebex.mail.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Organizations to tick; a tap turns a row over.
 */
public class SelectOrgAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrgAndBranchVO> orgs;
    /**
     * Only ticked ids are keys. The presence of a key is the tick, and its value is always true.
     */
    private final Map<Long, Boolean> selected = new HashMap<>();

    public SelectOrgAdapter(Context context, List<OrgAndBranchVO> orgs) {
        this.context = context;
        this.orgs = orgs;
    }

    /**
     * The ids of the ticked organizations.
     */
    public Map<Long, Boolean> getSelectedOrgs() {
        return selected;
    }

    @Override
    public int getCount() {
        return orgs == null ? 0 : orgs.size();
    }

    @Override
    public Object getItem(int position) {
        return orgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return orgs.get(position).organizationVo.id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        OrganizationVo org = orgs.get(position).organizationVo;
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(org.name);
        // Rows are recycled, so the tick is restored from the map on each bind rather than kept in
        // the view.
        text.setChecked(selected.containsKey(org.id));
        text.setOnClickListener(v -> {
            // remove returns null for an unticked id, so the tap ticks it; otherwise the remove
            // alone unticks it.
            if (selected.remove(org.id) == null) {
                selected.put(org.id, true);
            }
            notifyDataSetChanged();
        });
        return convertView;
    }
}
