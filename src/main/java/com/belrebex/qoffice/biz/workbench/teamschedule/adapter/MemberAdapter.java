/*
 * Feeds a grid of members to an AdapterView. setMembers copies a list into the adapter's own list
 * and asks the view to redraw. getView then draws each row as an avatar plus a name, and the
 * signed-in user's row reads the shared "me" string instead of a name.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员适配器
 */

public class MemberAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter: setMembers clears and refills it rather than keeping the caller's
     * list, so later changes to that list are not seen here.
     */
    private ArrayList<MemberVo> members = new ArrayList<>();

    public MemberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public MemberVo getMember(int i) {
        // Returns null for an index at or past the end instead of throwing. getView reads members
        // directly, so it needs an index below getCount.
        return i < members.size() ? members.get(i) : null;
    }

    @Override
    public Object getItem(int i) {
        return getMember(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, so the lookups by id run only
        // once for each inflated row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_view_member, null);
            viewHolder = new ViewHolder();
            viewHolder.avatarView = (AvatarImageView) view.findViewById(R.id.member_avatar_view);
            viewHolder.nameView = (TextView) view.findViewById(R.id.member_name_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MemberVo vo = members.get(i);
        // Compares the signed-in account's uid with the member's uid. On a match the row reads
        // "me", but the avatar is still built from the real name and uid.
        if(AccountManager.getInstance().getUid().equals(vo.getUid())){
            viewHolder.nameView.setText(R.string.me);
        }else{
            viewHolder.nameView.setText(vo.getName());
        }
        viewHolder.avatarView.setAvatar(vo.getName(), vo.getUid());
        return view;
    }


    class ViewHolder {
        AvatarImageView avatarView;
        TextView nameView;
    }

    public void setMembers(List<MemberVo> memberVos) {
        members.clear();
        if (!CollectionUtils.isEmpty(memberVos)) {
            members.addAll(memberVos);
        }
        notifyDataSetChanged();
    }

}
