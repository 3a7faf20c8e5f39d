/*
 * Lists attendees followed by one extra "add" cell, built from the same layout with the avatar or
 * the add view shown per position. Taps are routed by listener. The add cell gets addListener, and
 * each member cell gets removeListener with its member as the view's tag, which is how the
 * listener tells members apart.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendees of a phone meeting order, then an "add" cell. Tapping a member hands it (as the
 * view's tag) to the remove listener; tapping "add" calls the add listener.
 */
public class OrderPhoneMemberAdapter extends RecyclerView.Adapter<OrderPhoneMemberAdapter.MemberHolder> {

    private final Context context;
    private final View.OnClickListener addListener;
    private final View.OnClickListener removeListener;
    /**
     * Never null: setMembers turns null into an empty list, so getItemCount and onBindViewHolder
     * need no null check.
     */
    private List<OrderMemberVo> members = new ArrayList<>();

    public OrderPhoneMemberAdapter(Context context, View.OnClickListener addListener, View.OnClickListener removeListener) {
        this.context = context;
        this.addListener = addListener;
        this.removeListener = removeListener;
    }

    public void setMembers(List<OrderMemberVo> members) {
        // The caller's list is kept by reference, not copied, so later changes to it show on the
        // next notify.
        this.members = members == null ? new ArrayList<>() : members;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One more than the members for the add cell: two members give positions 0-1 for them and
        // 2 for add.
        return members.size() + 1;
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(context).inflate(R.layout.orderphonemeeting_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        boolean add = position == members.size();
        holder.avatar.setVisibility(add ? View.GONE : View.VISIBLE);
        holder.add.setVisibility(add ? View.VISIBLE : View.GONE);
        if (add) {
            // Holders are recycled, so the add cell clears the name and tag that a member cell may
            // have left.
            holder.name.setText("");
            holder.itemView.setTag(null);
            holder.itemView.setOnClickListener(addListener);
        } else {
            OrderMemberVo member = members.get(position);
            holder.avatar.setAvatar(member.getDisplayName(), member.getUid());
            holder.name.setText(member.getDisplayName());
            // removeListener reads the tapped member from this tag.
            holder.itemView.setTag(member);
            holder.itemView.setOnClickListener(removeListener);
        }
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        final AvatarImageView avatar;
        final TextView add;
        final TextView name;

        MemberHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.order_member_avatar);
            add = itemView.findViewById(R.id.order_member_add);
            name = itemView.findViewById(R.id.order_member_name);
        }
    }
}
