/*
 * Renders matched address-book contacts, each row showing name, mobile, avatar, an optional
 * section header and a status button whose label and styling come from a per-uid FriendStatus map.
 * The constructor fetches the friends repository from AppContext and fills that map through
 * refreshStatuses, so the first getView already sees statuses. getView does all binding itself,
 * reusing rows through a tag-stored view holder, which is why the base class hooks configItemView
 * and configSectionView are left empty. A tap on the status button hands the row item and the
 * status seen at bind time to the registered OnStatusClickListener.
 */
package com.belrebex.qoffice.biz.friends.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.util.DrawableUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsAdapter;
import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.qoffice.biz.friends.data.FriendsRepository;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsMatchedAdapter extends BaseContactsAdapter<ContactsMatchedVo> {

    /**
     * Keyed by uid and replaced wholesale on each refresh; a row whose uid is absent reads null
     * here and falls to the "added" branch in getView.
     */
    private Map<String, FriendStatus> statusMap = new HashMap<>();
    private OnStatusClickListener statusListener;
    private FriendsRepository friendsData;
    private Context context;

    public ContactsMatchedAdapter(Context context, List<ContactsMatchedVo> datas) {
        super(context, datas);

        this.context = context;
        friendsData = AppContext.getInstance().getFriendsRepository();
        refreshStatuses();
    }

    /**
     * Rebuilds the map from the base class's mContactsData but does not notify the adapter, so
     * visible rows keep their old labels until the list is redrawn.
     */
    public void refreshStatuses() {
        statusMap = friendsData.getFriendStatuses(collectUids(mContactsData));
    }

    /**
     * Adds one uid per item in list order, keeping duplicates and whatever getUid returns, empty
     * values included.
     */
    private List<String> collectUids(List<ContactsMatchedVo> datas) {
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            uids.add(datas.get(i).getUid());
        }
        return uids;
    }

    /**
     * Returns the same map instance getView reads, so changes made through it show up on the next
     * bind.
     */
    public Map<String, FriendStatus> getStatusMap() {
        return statusMap;
    }

    public void setStatusListener(OnStatusClickListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Left empty because getView is overridden and binds every field directly.
     */
    @Override
    protected void configItemView(BaseContacts contacts, View convertView, int position) {
    }

    @Override
    protected void configSectionView(BaseContacts c, View v, int position) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactViewHolder contactViewHolder;
        final ContactsMatchedVo contactsMatchedVo = (ContactsMatchedVo) getItem(position);
        // Child views are looked up only when a fresh row is inflated; recycled rows take the
        // cached holder from their tag.
        if (convertView == null) {
            contactViewHolder = new ContactViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_list_item, null);
            contactViewHolder.title = (TextView) convertView.findViewById(com.belrebex.base.R.id.tv_title);
            contactViewHolder.subTitle = (TextView) convertView.findViewById(com.belrebex.base.R.id.tv_sub_title);
            contactViewHolder.avatar = (AvatarImageView) convertView.findViewById(com.belrebex.base.R.id.img_avatar);
            contactViewHolder.sectionLayout = convertView.findViewById(com.belrebex.base.R.id.section_layout);
            contactViewHolder.sectionText = (TextView) convertView.findViewById(com.belrebex.base.R.id.contacts_list_item_section_tv);
            contactViewHolder.status = (TextView) convertView.findViewById(R.id.status);

            convertView.setTag(contactViewHolder);

        } else {
            contactViewHolder = (ContactViewHolder) convertView.getTag();
        }
        final FriendStatus friendStatus = statusMap.get(contactsMatchedVo.getUid());
        contactViewHolder.status.setVisibility(View.VISIBLE);
        // A recycled row may still carry the selector set by the UnInvited branch; the Sended and
        // default branches set no background, so clearing it here keeps them plain.
        contactViewHolder.status.setBackgroundDrawable(null);

        // Sended shows a grey "sent" label; UnInvited shows a pressable button; any other value,
        // null included, shows the grey "added" label.
        if (friendStatus == FriendStatus.Sended) {
            contactViewHolder.status.setText(context.getString(com.belrebex.base.R.string.has_been_sent));
            contactViewHolder.status.setTextColor(ContextCompat.getColor(mContext, com.belrebex.base.R.color.s_text_sub_main_color));

        } else if (friendStatus == FriendStatus.UnInvited) {
            // Items whose type is 2 get the unactivated wording and a grey pressed palette; every
            // other type gets the brand-coloured palette.
            if (contactsMatchedVo.getType() == 2) {
                contactViewHolder.status.setText(context.getString(com.belrebex.base.R.string.has_been_unsent_unactivated));
                contactViewHolder.status.setTextColor(ContextCompat.getColorStateList(mContext, com.belrebex.base.R.color.text_click_colors_c33));
                Drawable drawable = DrawableUtils.createSelector(mContext, 5, 1, -1, -1, R.color.c_ff, R.color.c_cc,
                        com.belrebex.base.R.color.c_e6, com.belrebex.base.R.color.c_e6);
                contactViewHolder.status.setBackground(drawable);
            } else {
                contactViewHolder.status.setText(context.getString(com.belrebex.base.R.string.has_been_unsent));
                contactViewHolder.status.setTextColor(ContextCompat.getColorStateList(mContext, com.belrebex.base.R.color.content_two_level_button_text_bk));
                Drawable drawable = DrawableUtils.createSelector(mContext, 5, 1, -1, -1, R.color.c_ff, R.color.c_brand,
                        com.belrebex.base.R.color.btn_unable, com.belrebex.base.R.color.btn_unable);
                contactViewHolder.status.setBackground(drawable);
            }

        } else {
            contactViewHolder.status.setText(context.getString(com.belrebex.base.R.string.has_been_add));
            contactViewHolder.status.setTextColor(ContextCompat.getColor(mContext, com.belrebex.base.R.color.s_text_sub_main_color));
        }

        contactViewHolder.status.setVisibility(View.VISIBLE);
        // The listener field is read at click time, so one set after binding still receives
        // clicks; it fires for every status, and the receiver decides what to do.
        contactViewHolder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (statusListener != null) {
                    statusListener.onBtnStatusClick(contactsMatchedVo, friendStatus);
                }
            }
        });

        // Only the item flagged as first in its group shows the section header with its index
        // text.
        if (contactsMatchedVo.getIsFirstItem()) {
            contactViewHolder.sectionLayout.setVisibility(View.VISIBLE);
            contactViewHolder.sectionText.setText(contactsMatchedVo.getSectionIndex());
        } else {
            contactViewHolder.sectionLayout.setVisibility(View.GONE);
        }

        contactViewHolder.title.setText(contactsMatchedVo.getName());
        contactViewHolder.subTitle.setText(contactsMatchedVo.getMobile());

        // An empty uid is passed as null, so the avatar is drawn from the name alone.
        contactViewHolder.avatar.setAvatar(contactsMatchedVo.getName(), !TextUtils.isEmpty(contactsMatchedVo.getUid()) ? contactsMatchedVo.getUid() : null);

        return convertView;
    }

    static class ContactViewHolder {
        TextView title, subTitle, sectionText, status;
        View sectionLayout;
        AvatarImageView avatar;
    }

    /**
     * Receives the tapped contact together with the status its row displayed.
     */
    public interface OnStatusClickListener {
        void onBtnStatusClick(ContactsMatchedVo item, FriendStatus status);
    }
}
