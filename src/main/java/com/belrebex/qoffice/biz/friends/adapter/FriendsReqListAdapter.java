/*
 * Binds friend-request rows through CommonAdapter, showing name, optional organisation line, a
 * source line, avatar and a status button chosen from the request's state. The local FriendStatus
 * map, loaded in the constructor and again in setFriends, is consulted only for requests that are
 * not yet added, where a locally sent request overrides the "add" button. setOrgFlags supplies
 * per-uid flags that decide whether the organisation name appears. getItemCount toggles the
 * supplied empty view as a side effect, and taps and long presses go to the FriendActionListener.
 */
package com.belrebex.qoffice.biz.friends.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.FriendRequestState;
import com.belrebex.core.util.DrawableUtils;
import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.adapter.ViewHolder;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.qoffice.biz.friends.data.FriendsRepository;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsReqListAdapter extends CommonAdapter<FriendVo> {


    private Map<String, FriendStatus> statusMap = new HashMap<>();
    private FriendActionListener itemListener;
    private FriendsRepository friendsData;
    private Context context;
    /**
     * Per-uid flags for showing the organisation line; a null map hides it on every row.
     */
    private Map<String, Boolean> orgFlags = new HashMap<>();
    private View emptyView;

    /**
     * emptyView must be non-null, because getItemCount dereferences it on every call.
     */
    public FriendsReqListAdapter(Context context, List<FriendVo> datas, View emptyView) {
        super(context, R.layout.new_friend_item, datas);
        this.context = context;
        this.emptyView = emptyView;
        friendsData = AppContext.getInstance().getFriendsRepository();
        loadStatuses(datas);
    }

    /**
     * Statuses are reloaded before notifyDataSetChanged so the rebind triggered by the
     * notification already sees them.
     */
    public void setFriends(List<FriendVo> datas) {
        this.mDatas = datas;
        loadStatuses(datas);
        notifyDataSetChanged();
    }

    public void setOrgFlags(Map<String, Boolean> orgFlags) {
        this.orgFlags = orgFlags;
        notifyDataSetChanged();
    }

    /**
     * On a null or empty list the previous map is kept; no rows are bound then, so nothing reads
     * it.
     */
    private void loadStatuses(List<FriendVo> datas) {
        if (datas != null && datas.size() > 0) {
            statusMap = friendsData.getFriendStatuses(collectUids(datas));
        }
    }

    /**
     * One uid per friend in list order, duplicates kept.
     */
    private List<String> collectUids(List<FriendVo> datas) {
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            uids.add(datas.get(i).getUid());
        }
        return uids;
    }


    public void setItemListener(FriendActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Empty because binding happens in the three-argument convert overload below.
     */
    @Override
    protected void convert(ViewHolder holder, FriendVo item) {

    }

    @Override
    public int getItemCount() {
        // Shows the empty view when the list is null or empty, and hides it otherwise, each time
        // the count is asked for.
        if (CollectionUtils.isEmpty(mDatas)) {
            emptyView.setVisibility(View.VISIBLE);
            return 0;
        }
        emptyView.setVisibility(View.GONE);
        return mDatas.size();
    }

    @Override
    public void convert(ViewHolder holder, final FriendVo friend, final int position) {

        TextView statusTv = holder.getView(R.id.btn_status);
        TextView tvName = holder.getView(com.belrebex.base.R.id.tv_name);
        TextView tvCompany = holder.getView(com.belrebex.base.R.id.tv_company);
        TextView tvSource = holder.getView(R.id.tv_source);
        AvatarImageView avatarImageView = holder.getView(R.id.img_head);

        // Returns true even without a listener, so the long press is always consumed.
        holder.getView(com.belrebex.base.R.id.item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongClick(position, friend);
                }
                return true;
            }
        });

        statusTv.setVisibility(View.VISIBLE);

        statusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onBtnStatusClick(friend);
                }
            }
        });

        // The mobile number stands in when the name is empty and is reused for the source line and
        // the displayed name.
        String nameOrMobile;
        if (TextUtils.isEmpty(friend.getName())) {
            nameOrMobile = friend.getMobile();
        } else {
            nameOrMobile = friend.getName();
        }

        // Without custom content, the friend_source string is formatted with the source and the
        // name or mobile; everything from the first space to the end is greyed. For "abc def" the
        // span covers indices 3 to 7, colouring " def". indexOf gives -1 when there is no space,
        // so the formatted text needs one.
        if (TextUtils.isEmpty(friend.getContent_new())) {
            String sourceText = mContext.getString(com.belrebex.base.R.string.friend_source, friend.getSource(), nameOrMobile);
            SpannableString sourceTextSpannable = new SpannableString(sourceText);
            sourceTextSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), sourceText.indexOf(" "), sourceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSource.setText(sourceTextSpannable);
        } else {
            tvSource.setText(friend.getContent_new());
        }

        if (orgFlags == null) {
            tvCompany.setVisibility(View.GONE);
        } else {
            // Checking for null before unboxing keeps a missing Boolean from throwing; both a
            // missing flag and false hide the line.
            if (orgFlags.get(friend.getUid()) != null && orgFlags.get(friend.getUid())) {
                tvCompany.setVisibility(View.VISIBLE);
                tvCompany.setText(friend.getOrgName());
            } else {
                tvCompany.setVisibility(View.GONE);
            }
        }

        // The account user name wins over the contact name, which in turn falls back to the
        // mobile.
        tvName.setText(!TextUtils.isEmpty(friend.getUserName())?friend.getUserName():nameOrMobile);

        // Clears any selector left by a recycled row before a branch sets its own.
        statusTv.setBackgroundDrawable(null);

        // Built on every bind but applied only in the wait-accept branch.
        StateListDrawable sld = DrawableUtils.createSelector(mContext, 5, -1, -1, -1, R.color.c_brand, -1,
                com.belrebex.base.R.color.btn_unable, -1);
        if (friend.getState() == FriendRequestState.STATE_ADDED) {
            //已经通过
            statusTv.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.s_text_sub_main_color));
            statusTv.setText(com.belrebex.base.R.string.friend_added);

        } else if (friend.getState() == FriendRequestState.STATE_WAIT_ACCEPT) {
            //已经接收
            statusTv.setText(com.belrebex.base.R.string.friend_accept);
            statusTv.setTextColor(mContext.getResources().getColor(R.color.c_ff));
            statusTv.setBackgroundDrawable(sld);

        } else if (friend.getState() == FriendRequestState.STATE_SENT) {
            //已经发送
            statusTv.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.s_text_sub_main_color));
            statusTv.setText(com.belrebex.base.R.string.friend_sended);

        } else if (friend.getState() == FriendRequestState.STATE_NOT_ADDED) {

            // Only here does the local status matter: a request sent on this device shows as sent
            // although the server state still says not added.
            if (statusMap.get(friend.getUid()) == FriendStatus.Sended) {
                //已经发送
                statusTv.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.s_text_sub_main_color));
                statusTv.setText(com.belrebex.base.R.string.friend_sended);

            } else {
                //还未发送
                statusTv.setText(com.belrebex.base.R.string.friend_add);
                statusTv.setTextColor(ContextCompat.getColorStateList(mContext, com.belrebex.base.R.color.content_two_level_button_text_bk));
                Drawable drawable = DrawableUtils.createSelector(mContext, 5, 1, -1, -1, R.color.c_ff, R.color.c_brand,
                        com.belrebex.base.R.color.btn_unable, com.belrebex.base.R.color.btn_unable);
                statusTv.setBackground(drawable);
            }
        }
        // An empty uid becomes null, so the avatar is drawn from the name alone.
        avatarImageView.setAvatar(friend.getName(), !TextUtils.isEmpty(friend.getUid()) ? friend.getUid() : null);

    }

    /**
     * Button taps report only the friend, while long presses also report the adapter position.
     */
    public interface FriendActionListener {
        void onBtnStatusClick(FriendVo friend);

        void onItemLongClick(int position, FriendVo friend);
    }
}
