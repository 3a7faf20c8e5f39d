/*
 * Carries card changes: a deleted card id, an edited or new CardEntity, selected ids and group
 * ids.
 */
package com.belrebex.core.eventbus;

import com.belrebex.core.db.generator.CardEntity;

import java.util.List;

public class EventRolodex {
    public String deleteCardId;
    public CardEntity editRolodex;
    public CardEntity newRolodex;
    /**
     * Starts at -1 rather than 0, so a count that was never set differs from an assigned zero.
     */
    public int uploadCount = -1;
    public long deleteGroupId;
    public List<String> selectIds;
    public long groupId;
}
