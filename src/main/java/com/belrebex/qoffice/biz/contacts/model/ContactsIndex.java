/*
 * Builds a letter index over OrgViewItem rows that carry either a branchVo or a userVo.
 * getFirstName gives a row's section letter from the first character of the user's pinyin, returns
 * "#" for special characters and "" when the row has no userVo. sort groups department rows on one
 * side and orders user rows by that same first letter.
 */
package com.belrebex.qoffice.biz.contacts.model;

import android.text.TextUtils;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.widget.letter.LetterIndex;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsIndex extends LetterIndex<OrgViewItem> {
    public ContactsIndex(List<OrgViewItem> list) {
        super(list);
    }

    @Override
    protected String getFirstName(int position) {
        String firstInitialName = "";
        // An out-of-range position or a missing userVo yields "" instead of throwing.
        if (mContactList == null || mContactList.size() <= position
                || mContactList.get(position).userVo == null) {// 如果数组中没有元素
            return firstInitialName;
        }
        String userName = mContactList.get(position).userVo.pinyin;
        if (TextUtils.isEmpty(userName)) {
            return "";
        }
        try {
            userName = userName.toUpperCase();
            firstInitialName = userName.substring(0, 1);

            if (DensityUtil.isSpecialChar(firstInitialName)) {
                return "#";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstInitialName;
    }

    /**
     * Items with a branchVo keep their side: before the others when the list starts with one,
     * after them otherwise. Two branch items compare as equal.
     */
    @Override
    public void sort() {
        // The side is decided from the first element before sorting; the isEmpty check keeps
        // get(0) from failing on an empty list.
        final boolean branchFirst = !mContactList.isEmpty() && mContactList.get(0).branchVo != null;
        Collections.sort(mContactList, new Comparator<OrgViewItem>() {
            @Override
            public int compare(OrgViewItem o1, OrgViewItem o2) {
                if (o1.branchVo == null && o2.branchVo == null) {
                    // Collator.getInstance uses the default locale and is fetched anew for every
                    // comparison.
                    Collator collator = Collator.getInstance();
                    String pinyin1 = "#";
                    try {
                        // A missing userVo gives "#". Otherwise the first character is taken in
                        // uppercase; if that throws, the exception is logged and the raw pinyin
                        // value stays.
                        pinyin1 = o1.userVo == null ? "#" : o1.userVo.pinyin;
                        pinyin1 = pinyin1.toUpperCase().substring(0, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String pinyin2 = "#";
                    try {
                        pinyin2 = o2.userVo == null ? "#" : o2.userVo.pinyin;
                        pinyin2 = pinyin2.toUpperCase().substring(0, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Special-character letters sort after all others. For example, "zhang" and
                    // "li" reduce to "Z" and "L"; neither is special, so the collator puts "L"
                    // first.
                    if (DensityUtil.isSpecialChar(pinyin1)
                            && DensityUtil.isSpecialChar(pinyin2)) {
                        return 0;
                    } else if (DensityUtil.isSpecialChar(pinyin1) && !DensityUtil.isSpecialChar(pinyin2)) {
                        return 1;
                    } else if (!DensityUtil.isSpecialChar(pinyin1) && DensityUtil.isSpecialChar(pinyin2)) {
                        return -1;
                    } else {
                        return collator.compare(pinyin1, pinyin2);
                    }
                } else if (o1.branchVo != null && o2.branchVo != null) {

                    return 0;
                } else {
                    // For example, with branchFirst true and o1 a branch row against a user row,
                    // the result is -1 and the branch row goes first.
                    return (o1.branchVo != null) == branchFirst ? -1 : 1;
                }

            }

        });
    }
}
