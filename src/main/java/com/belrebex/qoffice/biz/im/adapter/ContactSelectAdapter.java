/*
 * Renders each member row of a selectable contact list, reusing row views and setting every
 * widget's state from the member, the list type and the shared selection map. Each getView call
 * works in a fixed order: the optional letter section header, the avatar, enabled or disabled
 * styling chosen by listType, the title text (replaced with keyword styling for member search),
 * and finally the checkbox. The caller supplies the letter index, check mode and list type at
 * construction. The manager uid, search keyword and selected-member map come through setters
 * before rows are drawn. The selection map is only read here, never changed.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.component.AppContext;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.letter.LetterIndex;
import com.belrebex.qoffice.biz.im.SelectMemberActivity;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Map;

public class ContactSelectAdapter extends BaseListAdapter<GroupMemberVo> {

    /**
     * Maps list positions to alphabet sections; when it is null no section headers appear.
     */
    private LetterIndex letterIndex;
    /**
     * Members already chosen, keyed by uid; it is read only to tick checkboxes, and a null map
     * leaves every box unchecked.
     */
    private Map<Long, GroupMemberVo> selectedMembers;
    /**
     * A value of 1 hides the checkbox on every row; any other value shows it.
     */
    private int checkMode;
    private int listType;
    /**
     * Passed with each member uid to isOrgAdmin in TYPE_MANAGER mode to decide whether that member
     * shows the already-managed label.
     */
    private long managerUid;

    /**
     * Used only for TYPE_MEMBER_SEARCH, where it is passed to setBrandText together with the
     * member name.
     */
    private String keyword;

    public ContactSelectAdapter(Context context, List<GroupMemberVo> list, LetterIndex letterIndex, int checkMode, int listType) {
        super(context, list);
        this.letterIndex = letterIndex;
        this.checkMode = checkMode;
        this.listType = listType;
    }

    public void setManagerUid(long managerUid) {
        this.managerUid = managerUid;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSelectedMembers(Map<Long, GroupMemberVo> selectedMembers) {
        this.selectedMembers = selectedMembers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows keep their previous widget states, which is why the branches below set
            // visibility, color, alpha and enabled state explicitly.
            convertView = View.inflate(mContext, R.layout.phone_list_item, null);
        }
        GroupMemberVo groupMemberVo = mList.get(position);
        TextView title = (TextView) ViewHolderUtils.get(convertView, com.belrebex.base.R.id.tv_title);
        TextView subTitle = (TextView) ViewHolderUtils.get(convertView, com.belrebex.base.R.id.tv_sub_title);
        AvatarImageView av = (AvatarImageView) ViewHolderUtils.get(convertView, com.belrebex.base.R.id.img_avatar);
        CheckBox cb = (CheckBox) ViewHolderUtils.get(convertView, com.belrebex.base.R.id.check_box);

        View layout = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.section_layout);
        TextView sectionTv = (TextView) ViewHolderUtils.get(convertView,
                com.belrebex.base.R.id.contacts_list_item_section_tv);

        // A non-negative session id from getAlphaSession shows the header with that session's
        // letter; the -1 default covers a null index, so the header is hidden.
        int sessionId = -1;
        if (letterIndex != null)
            sessionId = letterIndex.getAlphaSession(position);
        if(sessionId >= 0) {
            layout.setVisibility(View.VISIBLE);
            String alpha = letterIndex.getSessionAlpha(sessionId);
            sectionTv.setText(alpha);
        }else{
            layout.setVisibility(View.GONE);
        }

        // The subtitle is hidden on every row, whatever the list type.
        subTitle.setVisibility(View.GONE);
        av.setAvatar(groupMemberVo.name, groupMemberVo.uid);

        // the current user is shown but cannot be selected
        if(listType == SelectMemberActivity.TYPE_PHONE
                || listType == SelectMemberActivity.TYPE_SECURITY) {
            // Both branches reset color, avatar alpha and enabled state, so a recycled row that
            // last showed the current user does not stay greyed out.
            if(groupMemberVo.uid.equals(AccountManager.getInstance().getUid())) {
                title.setTextColor(mContext.getResources().getColor(com.belrebex.base.R.color.s_div_top_bottom_color));
                av.setAlpha(0.7f);
                cb.setEnabled(false);
            }else {
                title.setTextColor(mContext.getResources().getColor(R.color.s_text_main_color));
                av.setAlpha(1f);
                cb.setEnabled(true);
            }
        }
        // In TYPE_MANAGER mode each branch sets the title text itself, so the plain name set below
        // is skipped.
        if (listType == SelectMemberActivity.TYPE_MANAGER) {
            // Checks run in priority order: not logged in, then already an admin for managerUid,
            // then has a phone; only a member passing all three stays selectable. The two trailing
            // spaces separate the name from the suffix passed to setDisabledUserText.
            if(!groupMemberVo.isActive) {
                String strName = groupMemberVo.name + "  ";
                String strUnLogin = mContext.getString(com.belrebex.base.R.string.not_logined);
                AppUtils.setDisabledUserText(strName, strUnLogin, title, av, cb);
            } else {
                if (AccountManager.getInstance().isOrgAdmin(managerUid, groupMemberVo.uid)) {
                    String strName = groupMemberVo.name+ "  ";
                    String strHasManager = AppContext.get().getString(com.belrebex.base.R.string.has_managed);
                    AppUtils.setDisabledUserText(strName, strHasManager, title, av, cb);
                } else if(!TextUtils.isEmpty(groupMemberVo.phone)) {
                    title.setText(groupMemberVo.name);
                    title.setTextColor(mContext.getResources().getColor(R.color.s_text_main_color));
                    av.setAlpha(1f);
                    cb.setEnabled(true);
                } else {
                    String strName = groupMemberVo.name + "  ";
                    String strNoPhone = AppContext.get().getString(com.belrebex.base.R.string.no_phone);
                    AppUtils.setDisabledUserText(strName, strNoPhone, title, av, cb);
                }
            }
        } else {
            title.setText(groupMemberVo.name);
        }

        // Runs after the title text is set above, so for TYPE_MEMBER_SEARCH the keyword styling
        // replaces that text.
        if (listType == SelectMemberActivity.TYPE_MEMBER_SEARCH) {
            AppUtils.setBrandText(title, groupMemberVo.name, keyword);
        }

        // A member is ticked when its uid, converted to Long, is a key in selectedMembers;
        // setChecked(false) is needed to clear a recycled row.
        if (checkMode == 1) {
            cb.setVisibility(View.GONE);
        } else {
            cb.setVisibility(View.VISIBLE);
            if (selectedMembers != null && selectedMembers.containsKey(Long.valueOf(groupMemberVo.uid))) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }
        return convertView;
    }

}
