/*
 * Fills member rows with an avatar, a name, a check box and an optional status hint for a list of
 * UserVo. The check state and the item contents are handled by AppUtils, which receives the
 * selected and default-selected maps and the mode, type and selectMeType given to the constructor.
 * isShowStatus is public and can also be set through setIsShowStatus. Each getView reads it to
 * decide whether the status hint is bound or hidden.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Map;

public class SelectMemberReceiverAdapter extends BaseListAdapter<UserVo> {

    private Map<String, UserVo> selectedList;
    private Map<String, UserVo> defaultSelectedList;
    private int mode;
    private int type;
    private int selectMeType;
    public boolean isShowStatus = true;

    /**
     * Both maps are kept by reference, so selections that callers change in them show on the next
     * getView.
     */
    public SelectMemberReceiverAdapter(Context context, List<UserVo> users, Map<String, UserVo> selectedList,
                                       Map<String, UserVo> defaultSelectedList, int mode, int type, int selectMeType) {
        super(context, users);
        this.selectedList = selectedList;
        this.defaultSelectedList = defaultSelectedList;
        this.mode = mode;
        this.type = type;
        this.selectMeType = selectMeType;
    }

    public void setIsShowStatus(boolean flag) {
        this.isShowStatus = flag;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        // A new row is inflated only when no recycled view is passed in.
        if (v == null) {
            v = View.inflate(mContext, R.layout.select_member_item, null);
        }

        UserVo user = mList.get(i);

        AvatarImageView pic = ViewHolderUtils.get(v, R.id.select_member_item_avatar);
        TextView name = ViewHolderUtils.get(v, R.id.select_member_item_name);
        TextView mIsInMeetingTv = ViewHolderUtils.get(v, R.id.member_status);
        pic.setAvatar(user.name, String.valueOf(user.uid));
        CheckBox check = ViewHolderUtils.get(v, com.belrebex.base.R.id.check_box);

        AppUtils.updateUserCheckBox(check, user, selectedList, defaultSelectedList, mode, type);
        AppUtils.bindUserItem(check, pic, name, user, type, selectMeType);
        if (isShowStatus) {
            AppUtils.bindUserStatusHint(pic, mIsInMeetingTv, user);
        } else {
            // The hint is hidden explicitly so that a recycled row cannot keep a hint it showed
            // for an earlier user.
            mIsInMeetingTv.setVisibility(View.GONE);
        }

        return v;

    }
}
