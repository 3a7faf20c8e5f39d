/*
 * Builds a letter index over CloudContactVo rows. sort rewrites each row's sortkey in place to its
 * uppercase first character, derives it from username through RolodexMapper when the key is blank,
 * and then orders rows by that key. getFirstName then reads the section letter of a position and
 * returns "#" for special characters.
 */
package com.belrebex.qoffice.biz.contacts.model;

import android.text.TextUtils;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.widget.letter.LetterIndex;
import com.belrebex.qoffice.biz.rolodex.util.RolodexMapper;

import java.util.Collections;
import java.util.List;

public class CloudContactsIndex extends LetterIndex<CloudContactVo> {

    public CloudContactsIndex(List<CloudContactVo> list) {
        super(list);
    }

    @Override
    protected String getFirstName(int position) {
        String firstInitialName = "";

        // A position past the end or a null sortkey yields "" instead of throwing.
        if (mContactList == null || mContactList.size() <= position
                || mContactList.get(position).sortkey == null) {// 如果数组中没有元素
            return firstInitialName;
        }
        String userName = mContactList.get(position).sortkey;
        if (TextUtils.isEmpty(userName)) {
            return "";
        }
        try {
            userName = userName.toUpperCase();
            firstInitialName = userName.substring(0, 1);

            if (DensityUtil.isSpecialChar(firstInitialName)) {
                return "#";
            }
            return firstInitialName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstInitialName;
    }

    @Override
    public void sort() {


        for (CloudContactVo contactDetailVo : mContactList) {

            String sortKey = contactDetailVo.sortkey;
            // If RolodexMapper.getSortKey throws, the row is filed under "#".
            try {
                if (TextUtils.isEmpty(sortKey)) {

                    sortKey = RolodexMapper.getSortKey(contactDetailVo.username);
                }
            } catch (Exception e) {
                sortKey = "#";
            }
            // An empty key stays empty, and "" sorts ahead of every letter.
            if (sortKey.length() > 0) {
                sortKey = sortKey.substring(0, 1);
            }
            contactDetailVo.sortkey = sortKey.toUpperCase();
        }

        // Plain String.compareTo orders by character code, so "#" comes before the uppercase
        // letters.
        Collections.sort(mContactList, (o1, o2) -> {

            return o1.sortkey.compareTo(o2.sortkey);
        });
    }
}
