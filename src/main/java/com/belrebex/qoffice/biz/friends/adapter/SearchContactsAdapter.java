/*
 * Shows contact search results in which a null entry marks a header row and every other entry is a
 * contact row. The header displays the current keyword split into phone-number groups, and contact
 * rows highlight the keyword inside the phone number through AppUtils.setBrandText. setKeyword and
 * setContacts replace their state and redraw at once. Two view types keep recycled header and
 * contact views from being swapped between layouts.
 */
package com.belrebex.qoffice.biz.friends.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.uban.R;

import java.util.List;

public class SearchContactsAdapter extends BaseListAdapter<Contacts> {

    private Context context;
    /**
     * Serves both as the highlight term in contact rows and as the text of the header row.
     */
    private String keyword;


    public SearchContactsAdapter(Context context, List<Contacts> list, String keyword) {
        super(context, list);
        this.context = context;
        this.keyword = keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setContacts(List<Contacts> contacts) {
        this.mList = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero; otherwise the list size.
        if (mList == null)
            return 0;
        if (mList.size() == 0)
            return 0;
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    /**
     * Returns null for a null or empty list, and also for the header slot, which itself holds
     * null.
     */
    public Contacts getContact(int position) {
        if (mList == null)
            return null;
        if (mList.size() == 0)
            return null;
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    //联系人和搜索头部两种类型
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    //因为是两种不同Item布局，所以要重写getItemViewType方法
    @Override
    public int getItemViewType(int position) {
        //为null时是搜索头部item
        if (mList.get(position) == null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        Contacts contacts = mList.get(position);
        // Inflated only without a recycled view; since getItemViewType keeps types apart, a reused
        // view already has the matching layout.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = View.inflate(mContext, R.layout.phone_list_item, null);
                    break;
                case 1:
                    convertView = View.inflate(mContext, R.layout.friends_search_header, null);
                    break;
            }
        }

        switch (type) {
            case 0:
                TextView title = (TextView) convertView.findViewById(com.belrebex.base.R.id.tv_title);
                TextView subTitle = (TextView) convertView.findViewById(com.belrebex.base.R.id.tv_sub_title);
                View sectionLayout = convertView.findViewById(com.belrebex.base.R.id.section_layout);
                // Search rows never show a section header, but always show the divider.
                sectionLayout.setVisibility(View.GONE);
                convertView.findViewById(com.belrebex.base.R.id.line).setVisibility(View.VISIBLE);
                AvatarImageView imgAvatar = (AvatarImageView) convertView.findViewById(com.belrebex.base.R.id.img_avatar);

                // No uid is available for address-book contacts, so the avatar uses only the name.
                imgAvatar.setAvatar(contacts.getName(), null);
                title.setText(contacts.getName());


                AppUtils.setBrandText(subTitle, contacts.getPhoneNumber(), keyword);
                break;

            case 1:
                TextView tvTitle = (TextView) convertView.findViewById(com.belrebex.base.R.id.tv_title);
                TextView tvSecondTitle = (TextView) convertView.findViewById(R.id.title);
                tvTitle.setText(formatPhone(keyword));

                // A count of 1 means the header is the only entry, so the secondary title is
                // hidden when no contacts matched.
                if (getCount() == 1)
                    tvSecondTitle.setVisibility(View.GONE);
                else
                    tvSecondTitle.setVisibility(View.VISIBLE);
                break;
        }


        return convertView;
    }

    /**
     * Groups as 3-4-rest: "12345678901" gives "123 4567 8901", "12345" gives "123 45", and three
     * or fewer characters come back unchanged.
     */
    private String formatPhone(String keyword) {
        int phoneLength = keyword.length();
        if (phoneLength > 7)
            return keyword.substring(0, 3) + " " + keyword.substring(3, 7) + " " + keyword.substring(7, keyword.length());
        else if (phoneLength > 3)
            return keyword.substring(0, 3) + " " + keyword.substring(3, keyword.length());
        return keyword;


    }

}
