/*
 * Renders Contacts rows for the address-book list view, reusing row views through a ViewHolder.
 * Each row shows a section header when the contact starts a new section, highlights the part of
 * the name or number that matched a search, and in selection mode shows a check box whose state
 * comes from the selected list the owner supplies. That list is held by reference, so the owner
 * updates it and then calls notifyDataSetChanged to redraw.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsAdapter;
import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsListAdapter extends BaseContactsAdapter<Contacts> {
    /**
     * When false, the phone-number line is hidden in every row; numbers are shown by default.
     */
    private boolean isShowNumber = true;
    private boolean isSelectedType;
    /**
     * Shared with the owner and queried in getView; it must be set before any row is drawn while
     * isSelectedType is true.
     */
    private List<Contacts> selectedList;
    private Context context;

    /**
     * Callback for a status button on a contact; stored through setMoreAction but not called by
     * this adapter's code.
     */
    public interface MoreAction{
        void onBtnStatusClick(Contacts contacts);
    }

    private MoreAction moreAction;
    public ContactsListAdapter(Context context) {
        super(context);
    }

    public ContactsListAdapter(Context context, List<Contacts> data) {
        super(context, data);
        this.context = context;
    }

    public void setIsSelectedType(boolean isSelectedType) {
        this.isSelectedType = isSelectedType;
    }

    public void setSelectedList(List<Contacts> selectedList) {
        this.selectedList = selectedList;
    }

    /**
     * Collects each contact's phone number in list order, keeping duplicates and null values as
     * they are.
     */
    private List<String> getPhoneList(List<Contacts> contactses) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < contactses.size(); i++) {
            numbers.add(contactses.get(i).getPhoneNumber());
        }
        return numbers;
    }

    public void setMoreAction(MoreAction moreAction) {
        this.moreAction = moreAction;
    }

    public void setIsShowNumber(boolean isShowNumber) {
        this.isShowNumber = isShowNumber;
    }

    /**
     * Builds or recycles a row, then sets its section header, its text with search highlighting,
     * and its check box.
     */
    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {
        Contacts item = (Contacts) getItem(positon);

        ViewHolder holder;
        // New rows are inflated once and their child views cached in a ViewHolder tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_list_item, null);
            holder.nameTV = (TextView) convertView.findViewById(com.belrebex.base.R.id.tv_title);
            holder.titleTV = (TextView) convertView.findViewById(com.belrebex.base.R.id.tv_sub_title);
            holder.avatarImg = (AvatarImageView) convertView.findViewById(com.belrebex.base.R.id.img_avatar);
            holder.sectionLayout = convertView.findViewById(com.belrebex.base.R.id.section_layout);
            holder.sectionTV = (TextView) convertView.findViewById(com.belrebex.base.R.id.contacts_list_item_section_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(com.belrebex.base.R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Search results never show section headers; in the plain list only the contact marked as
        // the first of its section shows one.
        if (item.getSearchType() != Contacts.SearchType.NULL) {
            holder.sectionLayout.setVisibility(View.GONE);

        } else {
            if (item.getIsFirstItem()) {
                holder.sectionLayout.setVisibility(View.VISIBLE);
                holder.sectionTV.setText(item.getSectionIndex());
            } else {
                holder.sectionLayout.setVisibility(View.GONE);
            }
        }

        if (isShowNumber) {
            holder.titleTV.setVisibility(View.VISIBLE);
        } else {
            holder.titleTV.setVisibility(View.GONE);
        }
        // A Name match highlights the matched keywords in the name line, a Number match highlights
        // them in the number line, and any other type shows both lines plainly.
        switch (item.getSearchType()) {
            case Name:
                showHighlightText(holder.nameTV, item.getName(), item.getMatchKeywords().toString());
                holder.titleTV.setText(item.getPhoneNumber());
                holder.avatarImg.setAvatar(item.getName(), null);
                break;
            case Number:
                holder.nameTV.setText(item.getName());
                showHighlightText(holder.titleTV, item.getPhoneNumber(), item.getMatchKeywords().toString());
                holder.avatarImg.setAvatar(item.getName(), null);
                break;
            default:
                holder.nameTV.setText(item.getName());
                holder.titleTV.setText(item.getPhoneNumber());
                holder.avatarImg.setAvatar(item.getName(), null);
                break;
        }


        // Only in selection mode is the box made visible and checked when the item is in the
        // shared selected list.
        if (isSelectedType) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(selectedList.contains(item));
        }

        return convertView;
    }


    /**
     * Colours the first occurrence of target inside text. For example, text "13800" and target
     * "38" give p = 1 and a span over characters 1 to 3. If target is not found, the plain text is
     * shown.
     */
    private void showHighlightText(TextView tv, String text, String target) {
        // 高亮字符
        int highLightColor = mContext.getResources().getColor(com.belrebex.base.R.color.highlighted_text_material_dark);
        int p = text.indexOf(target);
        if (p < 0) {
            tv.setText(text);
            return;
        }
        int targetLength = target.length();
        SpannableString sp = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(highLightColor);
        sp.setSpan(colorSpan, p, p + targetLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sp);
    }

    /**
     * Both hooks are left empty because getView builds the whole row itself.
     */
    @Override
    protected void configItemView(BaseContacts item, View convertView, int positon) {

    }

    @Override
    protected void configSectionView(BaseContacts mData, View convertView, int positon) {

    }

    /**
     * Caches a row's child views so recycled rows skip repeated findViewById lookups.
     */
    static class ViewHolder {
        TextView nameTV;
        TextView titleTV;
        AvatarImageView avatarImg;
        View sectionLayout;
        TextView sectionTV;
        CheckBox checkBox;
    }
}
