package com.belrebex.qoffice.biz.rolodex.index;

import com.belrebex.core.db.generator.CardEntity;
import com.belrebex.core.db.generator.RolodexInfo;
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.qoffice.biz.rolodex.util.RolodexMapper;

import java.util.Collections;
import java.util.List;

/**
 * The letter index of a list of cards (CardEntity or RolodexInfo): sorts the list in place by
 * the pinyin of the names, then finds where each letter's section starts.
 */
public class RolodexIndexer extends LetterIndexer {

    public RolodexIndexer(List<?> cards) {
        super(cards);
    }

    private static String sortKey(Object card) {
        return RolodexMapper.getSortKey(card instanceof CardEntity ? ((CardEntity) card).getName() : ((RolodexInfo) card).getName());
    }

    @Override
    public void sort() {
        if (mContactList != null) {
            Collections.sort(mContactList, (a, b) -> {
                String ka = sortKey(a);
                String kb = sortKey(b);
                boolean oa = ka.startsWith("#") || !Character.isLetter(ka.charAt(0));
                boolean ob = kb.startsWith("#") || !Character.isLetter(kb.charAt(0));
                return oa != ob ? (oa ? 1 : -1) : ka.compareTo(kb);
            });
        }
    }

    @Override
    protected String getFirstName(int position) {
        return RolodexMapper.getSortLetter(sortKey(mContactList.get(position)));
    }

    @Override
    public void updateIndexer() {
        sort();
        buildIndex();
    }
}
