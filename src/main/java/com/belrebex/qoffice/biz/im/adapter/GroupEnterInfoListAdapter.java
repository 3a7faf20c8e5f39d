/*
 * Binds each JoinGroupEntity to an im_group_enter_item row: avatar and name from the requester, a
 * formatted request line, and the caller's shared listeners on the row and its status button. The
 * list belongs to the caller and is read again on every bind; a null list shows no rows.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.db.entity.JoinGroupEntity;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Requests to join my groups: who asks, for which group (and through whom), and the approve
 * button. Rows and buttons carry their position as tag for the screen's click handlers.
 */
public class GroupEnterInfoListAdapter extends RecyclerView.Adapter<GroupEnterInfoListAdapter.Holder> {

    private final Context context;
    private final List<JoinGroupEntity> list;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;

    public GroupEnterInfoListAdapter(Context context, List<JoinGroupEntity> list, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        AvatarImageView avatar;
        TextView name;
        TextView desc;
        View status;

        Holder(View v) {
            super(v);
            avatar = (AvatarImageView) v.findViewById(R.id.receive_avatar);
            name = (TextView) v.findViewById(R.id.receive_name);
            desc = (TextView) v.findViewById(R.id.chat_qp_desc);
            status = v.findViewById(R.id.btn_status);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.im_group_enter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        JoinGroupEntity entity = list.get(position);
        holder.avatar.loadUserAvatar(entity.getName(), entity.getUid());
        holder.name.setText(entity.getName());
        // The format string receives the requester's name first and the group name second.
        holder.desc.setText(context.getString(R.string.im_join_request, entity.getName(), entity.getGroupName()));
        // The tag is the adapter position at bind time, so after the list changes the rows must be
        // rebound for the tags to match list indices again.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnLongClickListener(longClickListener);
        // The row and the button share one click listener and the same tag, so the handler tells
        // them apart by the view it receives; only the row takes long presses.
        holder.status.setTag(position);
        holder.status.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never reads it.
        return list == null ? 0 : list.size();
    }
}
