/*
 * Reuses the receiver list's rows for phone contacts with status display turned off, and answers
 * fast-scroll lookups from the given letter indexer.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.widget.SectionIndexer;

import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;
import java.util.Map;

/**
 * The phone-contact rows of the picker, with the letter index for fast scrolling.
 */
public class SelectPhoneAdapter extends SelectMemberReceiverAdapter implements SectionIndexer {
    private final LetterIndexer letterIndex;

    public SelectPhoneAdapter(Context context, List<UserVo> users, Map<String, UserVo> selectedList,
                              Map<String, UserVo> defaultSelectedList, int mode, int type, LetterIndexer letterIndex, int selectMeType) {
        super(context, users, selectedList, defaultSelectedList, mode, type, selectMeType);
        this.letterIndex = letterIndex;
        setIsShowStatus(false);
    }

    @Override
    public Object[] getSections() {
        // No section labels are offered, only an empty array; positions still map through the
        // indexer.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        // Both directions delegate to the indexer, so it must be built over the same user list, in
        // the same order.
        return letterIndex.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return letterIndex.getAlphaSession(position);
    }
}
