/*
 * Backs a list or grid of members with a private copy of the given list, which setMembers replaces
 * before notifying the view. Each row shows an avatar built from name and uid. The row label is
 * the member's name, or the "me" string when the uid matches the signed-in account.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;

import java.util.ArrayList;
import java.util.List;

/**
 * Members shown with avatar and name; the signed-in user is shown as "me".
 */
public class MemberGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Owned copy: later changes to the caller's list show only after setMembers is called again.
     */
    private final List<MemberAble> members = new ArrayList<>();

    public MemberGridAdapter(Context context, List<? extends MemberAble> members) {
        this.context = context;
        // Goes through setMembers, so a null list starts the adapter empty.
        setMembers(members);
    }

    public void setMembers(List<? extends MemberAble> list) {
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public MemberAble getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable across setMembers calls.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row when one is given; the subviews are looked up again on every bind
        // because no holder is cached.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_view_member, parent, false);
        }
        MemberAble member = members.get(position);
        ((AvatarImageView) view.findViewById(R.id.member_avatar_view)).setAvatar(member.getName(), member.getUid());
        TextView nameView = (TextView) view.findViewById(R.id.member_name_tv);
        // equals is called on the account uid, so a member with a null uid simply gets its name
        // shown.
        if (AccountManager.getInstance().getUid().equals(member.getUid())) {
            nameView.setText(R.string.me);
        } else {
            nameView.setText(member.getName());
        }
        return view;
    }
}
