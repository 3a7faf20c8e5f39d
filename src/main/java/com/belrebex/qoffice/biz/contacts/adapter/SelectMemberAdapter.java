package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;
import java.util.Map;

/**
 * The member rows of the picker's main page (frequent contacts); the same rows as the receiver list.
 */
public class SelectMemberAdapter extends SelectMemberReceiverAdapter {

    public SelectMemberAdapter(Context context, List<UserVo> users, Map<String, UserVo> selectedList,
                               Map<String, UserVo> defaultSelectedList, int mode, int type, int selectMeType) {
        super(context, users, selectedList, defaultSelectedList, mode, type, selectMeType);
    }
}
