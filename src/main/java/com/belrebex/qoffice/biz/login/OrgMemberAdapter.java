/*
 * Groups a flat list of UidOrgInfo records by organization name and feeds them to an expandable
 * list, with one group per name and that organization's members as its children. The constructor
 * fills membersByOrg first and then copies its keys into orgNames. Every position-based method
 * finds a group through orgNames and then its members through the map, so the two must stay in
 * step. Each child row shows avatar, name and mobile number, and tags its phone and message icons
 * with a Bundle that onClick reads to start a call or an SMS.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.protocol.imlogin.UidOrgInfo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OrgMemberAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Group position i is the i-th key taken from membersByOrg, so group order follows HashMap
     * iteration order, not the order of the input list.
     */
    private ArrayList<String> orgNames;
    private HashMap<String, ArrayList<UidOrgInfo>> membersByOrg;
    private Context context;
    private LayoutInflater inflater;

    public OrgMemberAdapter(Context context, ArrayList<UidOrgInfo> org) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        membersByOrg = new HashMap<String, ArrayList<UidOrgInfo>>();
        //将员工按企业分类
        for (int i = 0; i < org.size(); i++) {
            ArrayList<UidOrgInfo> members;
            // A name seen for the first time gets a new list and a repeated name reuses its list.
            // Records therefore keep their input order within a group, and a duplicated record
            // appears twice.
            if (membersByOrg.get(org.get(i).getOrgName()) == null) {
                members = new ArrayList<UidOrgInfo>();
                members.add(org.get(i));
            } else {
                members = membersByOrg.get(org.get(i).getOrgName());
                members.add(org.get(i));
            }
            // Storing the list back matters only for a new name; for an existing name it puts the
            // same list again.
            membersByOrg.put(org.get(i).getOrgName(), members);
        }
        orgNames = new ArrayList<String>();
        for (String key : membersByOrg.keySet()) {
            orgNames.add(key);
        }
    }

    public int getGroupCount() {
        return orgNames.size();
    }

    public int getChildrenCount(int groupPosition) {
        // Never zero, because a list is only ever created together with its first member.
        return membersByOrg.get(orgNames.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return orgNames.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return membersByOrg.get(orgNames.get(groupPosition)).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one number; for example, group 2, child 5 gives 205.
        return groupPosition * 100 + childPosition;
    }

    /**
     * False, so the list does not rely on these ids following the same items across data changes.
     */
    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.activity_loginnopremisson_itemtitle, null);
            holder.title = (TextView) convertView.findViewById(R.id.alit_text);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.title.setText(getGroup(groupPosition).toString());
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.activity_loginnopremisson_item, null);
            holder.avatar = (AvatarImageView) convertView.findViewById(R.id.ali_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.ali_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.ali_telphone);
            holder.phoneIcon = (ImageView) convertView.findViewById(R.id.ali_phoneicon);
            holder.messageIcon = (ImageView) convertView.findViewById(R.id.ali_mmessageicon);
            holder.divider = convertView.findViewById(R.id.alpi_line);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // A recycled row still holds the previous member's data, so every field, including avatar
        // visibility, is set again on each bind.
        UidOrgInfo member = (UidOrgInfo) getChild(groupPosition, childPosition);
        holder.avatar.setVisibility(View.VISIBLE);
        holder.avatar.setAvatar(member.getAdminName(), null);
        holder.nameView.setText(member.getAdminName());
        holder.phoneView.setText(member.getAdminMobile());

        // The divider is hidden under the last member of every group except the final one. With
        // three groups, the last row of group 0 or 1 has no divider, while the last row of group 2
        // keeps it.
        if (isLastChild) {
            if (groupPosition != orgNames.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A fresh Bundle is attached on every bind so a recycled icon carries the current member's
        // number; "type" tells onClick which action to start.
        Bundle valueOfPhone = new Bundle();
        valueOfPhone.putString("phone", member.getAdminMobile());
        valueOfPhone.putString("type", "typephone");
        holder.phoneIcon.setTag(valueOfPhone);
        holder.phoneIcon.setOnClickListener(this);

        Bundle valueOfMessage = new Bundle();
        valueOfMessage.putString("phone", member.getAdminMobile());
        valueOfMessage.putString("type", "message");
        holder.messageIcon.setTag(valueOfMessage);
        holder.messageIcon.setOnClickListener(this);
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Expects the Bundle tag set in getChildView, which is the only place this listener is
        // registered.
        Bundle value = (Bundle) v.getTag();
        //判断type
        String type = value.getString("type");
        String phone = value.getString("phone");
        // ACTION_CALL dials at once instead of opening the dialer, which on Android needs the
        // CALL_PHONE permission.
        if (type.equals("typephone")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        }
        // Opens an SMS composer addressed to the number. At most one branch runs, since type holds
        // a single value.
        if (type.equals("message")) {
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
                    Uri.parse("smsto:" + phone));
            context.startActivity(intent);
        }
    }

    /**
     * 折叠框的员工单位
     *
     */
    class GroupViewHolder {
        TextView title;
    }

    /**
     * 折叠框的员工
     *
     */
    class ChildViewHolder {
        AvatarImageView avatar;
        TextView nameView;
        TextView phoneView;
        ImageView phoneIcon;
        ImageView messageIcon;
        View divider;
    }
}
