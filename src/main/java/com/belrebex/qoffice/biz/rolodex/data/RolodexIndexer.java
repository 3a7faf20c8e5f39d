package com.belrebex.qoffice.biz.rolodex.data;

import java.util.List;

/**
 * The letter index of the cards offered for picking; the same index as the card list's.
 */
public class RolodexIndexer extends com.belrebex.qoffice.biz.rolodex.index.RolodexIndexer {

    public RolodexIndexer(List<?> cards) {
        super(cards);
    }
}
