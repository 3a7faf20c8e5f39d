/*
 * Builds each item in code as a square avatar view and binds it from the shared user list by name
 * and uid.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * The avatars of the people picked so far, in the picker's bottom bar; a tap removes one.
 */
public class SelectedPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<UserVo> users;

    public SelectedPersonAdapter(Context context, List<UserVo> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 40dp in pixels: at density 3.0 the avatar is 120 px square.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        AvatarImageView avatar = new AvatarImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // The side margins are an eighth of the size, 15 px each at density 3.0, which leaves 30
        // px between neighbours.
        params.setMargins(size / 8, 0, size / 8, 0);
        avatar.setLayoutParams(params);
        return new RecyclerView.ViewHolder(avatar) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The uid is turned into a string, since the avatar view takes both the name and the id as
        // text.
        UserVo user = users.get(position);
        ((AvatarImageView) holder.itemView).setAvatar(user.name, String.valueOf(user.uid));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
