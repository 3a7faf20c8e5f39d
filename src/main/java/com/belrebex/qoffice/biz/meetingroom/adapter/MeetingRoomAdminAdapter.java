/*
 * Shows a list of AdminInfo entries in a RecyclerView, one row per admin, and passes clicks back
 * through AdminActionListener. The list is held by reference. It can be replaced, appended to or
 * pruned by uid, and each of these ends with notifyDataSetChanged so every row rebinds. For each
 * row, onBindViewHolder decides whether the current user appears as "me" and whether a badge or a
 * delete button shows. It puts the add header only above the first row and hides the divider only
 * on the last.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomAdminAdapter extends
        RecyclerView.Adapter<MeetingRoomAdminAdapter.ViewHolder> {

    private AdminActionListener listener;
    private List<AdminInfo> adminList;

    /**
     * The list is stored as given and may be null; getItemCount treats null as empty.
     */
    public MeetingRoomAdminAdapter(List<AdminInfo> adminList, AdminActionListener listener) {
        this.listener = listener;
        this.adminList = adminList;
    }

    public void setAdminList(List<AdminInfo> adminList) {
        this.adminList = adminList;
        notifyDataSetChanged();
    }

    /**
     * Creates a list if none is held yet. Otherwise addAll writes into whatever list was last
     * passed in, so the caller's list changes as well.
     */
    public void addAdmins(List<AdminInfo> adminList) {
        if (this.adminList == null) {
            this.adminList = new ArrayList<>();
        }
        this.adminList.addAll(adminList);
        notifyDataSetChanged();
    }

    /**
     * Does nothing when either list is null or empty. Matches are gathered first and removed
     * afterwards, so the list is not changed while the loop walks it. For example, admins [a, b,
     * c] with uids [b] leave [a, c]. A uid that appears twice adds the same admin twice to
     * removeList, and removeAll still removes it.
     */
    public void removeAdminsByUid(ArrayList<String> uidList) {
        if (CollectionUtils.isEmpty(adminList) || CollectionUtils.isEmpty(uidList)) {
            return;
        }
        List<AdminInfo> removeList = new ArrayList<>();
        for (AdminInfo admin : adminList) {
            for (String uid : uidList) {
                if (admin.getUid().equals(uid)) {
                    removeList.add(admin);
                }
            }
        }
        adminList.removeAll(removeList);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_room_admin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AdminInfo adminInfo = adminList.get(position);
        // The current user's own row shows the "me" string and gets no row click.
        boolean isMe = AccountManager.getInstance().getUid().equals(adminInfo.getUid());
        if (isMe) {
            holder.nameTv.setText(com.belrebex.base.R.string.me);
            // Clearing the listener matters because a recycled holder may still carry a click
            // listener bound to another admin.
            holder.itemLayout.setOnClickListener(null);
        } else {
            holder.nameTv.setText(adminInfo.getUserName());
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(adminInfo);
                    }
                }
            });
        }
        holder.imgAvatar.setAvatar(adminInfo.getUserName(), adminInfo.getUid());

        // Roles containing 0 or 5 get the enterprise-admin badge and no delete button, whoever the
        // user is. Otherwise the badge is hidden, and the delete button shows for everyone except
        // the current user.
        if (!CollectionUtils.isEmpty(adminInfo.getRoles()) && (adminInfo.getRoles().contains(0)
                || adminInfo.getRoles().contains(5))) {
            holder.deleteBtn.setVisibility(View.GONE);
            holder.imgBadge.setVisibility(View.VISIBLE);
            holder.imgBadge.setImageResource(com.belrebex.base.R.drawable.tag_enterprise_admin);
        } else {
            holder.imgBadge.setVisibility(View.GONE);
            if (isMe) {
                holder.deleteBtn.setVisibility(View.GONE);
            } else {
                holder.deleteBtn.setVisibility(View.VISIBLE);
                holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!= null) {
                            listener.onDel(adminInfo);
                        }
                    }
                });
            }
        }

        // The add header belongs only to the first row, so an empty list shows no header at all.
        if (position == 0) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddBtnClick();
                }
            });
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }
        // The last row hides its divider. With a single admin, position 0 gets both the header and
        // no divider.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so onBindViewHolder never reads a null list.
        if (CollectionUtils.isEmpty(adminList)) {
            return 0;
        }
        return adminList.size();
    }

    /**
     * ButterKnife.bind fills these fields through the matching ViewBinding class, which throws if
     * any id is absent from item_meeting_room_admin.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.base.R.id.img_avatar)
        AvatarImageView imgAvatar;
        @BindView(com.belrebex.base.R.id.tv_title)
        TextView nameTv;
        @BindView(R.id.delete_btn)
        View deleteBtn;
        @BindView(com.belrebex.base.R.id.line)
        View line;
        @BindView(com.belrebex.base.R.id.img_badge)
        ImageView imgBadge;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;
        @BindView(com.belrebex.base.R.id.header_layout)
        View headerLayout;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface AdminActionListener {

        /**
         * 点击删除
         *
         * @param adminInfo 管理员的信息
         */
        void onDel(AdminInfo adminInfo);

        /**
         * 添加按钮的点击事件
         */
        void onAddBtnClick();

        /**
         * 点击管理员事件
         */
        void onItemClick(AdminInfo adminInfo);
    }
}
