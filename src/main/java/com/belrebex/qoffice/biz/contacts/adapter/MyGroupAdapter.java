/*
 * RecyclerView adapter that lists groups and picks a row layout from each group's member count: a
 * single avatar, three slots or four slots. A null or empty list instead yields one placeholder
 * row. getItemViewType chooses the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the per-type avatars before the shared name, department tag and optional
 * member count. Every row reports clicks to one shared listener, with the row position stored as
 * the view's tag.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import java.util.List;

public class MyGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GroupVo> mList;
    private View.OnClickListener mOnClickListener;

    /**
     * Read only while binding, so a change made through setShowNum affects only rows bound
     * afterwards.
     */
    private boolean showNum;

    /**
     * onCreateViewHolder treats any code other than EMPTY_TYPE, GROUP_THREE and GROUP_FOUR as the
     * single-avatar layout.
     */
    private static final int EMPTY_TYPE = 0;
    private static final int GROUP_TYPE = 1;
    private static final int GROUP_THREE = 2;
    private static final int GROUP_FOUR = 3;


    public MyGroupAdapter(Context context,List<GroupVo> list,View.OnClickListener clickListener){
        mContext = context;
        mList = list;
        mOnClickListener = clickListener;
    }

    /**
     * Secure groups and groups with a null list or 0 to 1 members get the single avatar. Groups
     * with 2 or 3 members get three slots, and 4 or more get four slots. For example, 5 members
     * gives GROUP_FOUR, and only the first four are drawn.
     */
    @Override
    public int getItemViewType(int position) {
        // With no groups, every position maps to EMPTY_TYPE, and getItemCount reports 1, so
        // exactly one placeholder row appears.
        if(mList == null || mList.size() == 0){
            return EMPTY_TYPE;
        }

        GroupVo group = mList.get(position);
        if(group.isSecurit || group.members == null ||group.members.size() <= 1){
            return GROUP_TYPE;
        }

        if(group.members.size() >= 4){
            return GROUP_FOUR;
        }

        return GROUP_THREE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {

            case EMPTY_TYPE:
                return new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mygroup_empty, parent, false));
            case GROUP_THREE:
                return  new ThreeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.my_group_item_three, parent, false));

            case GROUP_FOUR:
                return  new FourViewHolder(LayoutInflater.from(mContext).inflate(R.layout.my_group_item_four, parent, false));

            // GROUP_TYPE lands here.
            default:
                return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.my_group_item, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Checked before touching mList, which may be null or empty when the placeholder is shown.
        if(holder instanceof EmptyViewHolder){
            return;
        }
        // Only an empty list produces an EmptyViewHolder, so the list has an entry at this
        // position.
        GroupVo group = mList.get(position);
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            // Secure groups get a placeholder in the security colour with the security icon; the
            // others get an initial-based avatar from the group name.
            if( group.isSecurit){
                normalViewHolder.avatar.setPlaceholder(mContext.getResources().getColor(R.color.security_bg_color), R.drawable.list_chat_security);
            }else{
                normalViewHolder.avatar.setInitial(group.name, R.drawable.xx_ic_head_default);
            }

        }

        if(holder instanceof ThreeViewHolder){
            ThreeViewHolder threeViewHolder = (ThreeViewHolder) holder;
            List<GroupUser> members = group.members;
            threeViewHolder.one.setAvatar(members.get(0).getUserName(), members.get(0).getUserId());
            threeViewHolder.two.setAvatar(members.get(1).getUserName(), members.get(1).getUserId());
            // The three-slot row serves both 2 and 3 members. With exactly 2, the third slot shows
            // the small default head instead of reading members.get(2), which would be out of
            // range.
            if(members.size() == 2){
                threeViewHolder.three.setInitial("x", R.drawable.xx_ic_head_default_xiao);
            }else {
                threeViewHolder.three.setAvatar(members.get(2).getUserName(), members.get(2).getUserId());
            }
        }

        if(holder instanceof FourViewHolder){
            FourViewHolder fourViewHolder = (FourViewHolder) holder;
            List<GroupUser> members = group.members;
            // The four-slot type requires at least 4 members, so indexes 0 to 3 exist.
            fourViewHolder.one.setAvatar(members.get(0).getUserName(), members.get(0).getUserId());
            fourViewHolder.two.setAvatar(members.get(1).getUserName(), members.get(1).getUserId());
            fourViewHolder.three.setAvatar(members.get(2).getUserName(), members.get(2).getUserId());
            fourViewHolder.four.setAvatar(members.get(3).getUserName(), members.get(3).getUserId());
        }

            // Every non-placeholder holder extends CommonViewHolder, so this cast holds for all
            // three group layouts.
            CommonViewHolder viewHolder = (CommonViewHolder) holder;
            // type 2 is a department group
            if (group.type == 2) {
                viewHolder.departmentIcon.setVisibility(View.VISIBLE);
                // A departmentId of 0 selects the "all" label; any other id selects the department
                // label.
                if (group.departmentId == 0) {
                    viewHolder.departmentIcon.setText(mContext.getString(R.string.group_chat_all));
                } else {
                    viewHolder.departmentIcon.setText(mContext.getString(R.string.department));
                }
            } else {
                // Hidden explicitly because a recycled view may still show the tag of an earlier
                // department group.
                viewHolder.departmentIcon.setVisibility(View.GONE);
            }

            String name = group.name;
            if (group.isSecurit) {
                // Secure groups show the security prefix in front of their name.
                name = mContext.getResources().getString(R.string.security_pre)
                        + group.name;
            }
            viewHolder.name.setText(name);
            if (showNum) {
                viewHolder.count.setVisibility(View.VISIBLE);
                viewHolder.count.setText(String.valueOf(group.memberCount));
            }else {
                viewHolder.count.setVisibility(View.GONE);
            }

            // The tag is the position at bind time. It is rewritten on every bind because views
            // are recycled, and it lets the shared listener tell which group was clicked.
            viewHolder.itemView.setOnClickListener(mOnClickListener);
            viewHolder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        int size = 0;
        if(mList != null){
            size = mList.size();
        }
        return size > 0 ? size : 1; //加入空列表
    }


    static class NormalViewHolder extends CommonViewHolder {

        @BindView(R.id.group_item_avatar_single)
        AvatarImageView avatar;

        NormalViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills this holder's avatar fields as well as the name, count and
            // icon fields inherited from CommonViewHolder.
            ButterKnife.bind(this, view);
        }
    }

    static class ThreeViewHolder extends CommonViewHolder {

        @BindView(R.id.three_one)
        AvatarImageView one;
        @BindView(R.id.three_two)
        AvatarImageView two;
        @BindView(R.id.three_three)
        AvatarImageView three;

        ThreeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class FourViewHolder extends CommonViewHolder {

        @BindView(R.id.four_one)
        AvatarImageView one;
        @BindView(R.id.four_two)
        AvatarImageView two;
        @BindView(R.id.four_three)
        AvatarImageView three;
        @BindView(R.id.four_four)
        AvatarImageView four;

        FourViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Does no binding of its own; each subclass constructor binds the shared fields through
     * ButterKnife.
     */
    static class CommonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.group_item_name)
        TextView name;

        @BindView(R.id.group_item_count)
        TextView count;

        @BindView(R.id.group_item_icon)
        TextView departmentIcon;

        CommonViewHolder(View view) {
            super(view);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Does not refresh the list; rows pick up the flag the next time they are bound.
     */
    public void setShowNum(boolean show){
        this.showNum = show;
    }

}
