/*
 * Synchronous greenDAO access to two tables, taken through DatabaseManager's session: cards keyed
 * by card id and the photo upload queue keyed by file path. Group membership is a group id on each
 * card, and 0 means ungrouped. RolodexManager calls these methods, mostly from fromCallable
 * observables.
 */
package com.belrebex.qoffice.biz.rolodex.dao;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.generator.CardEntity;
import com.belrebex.core.db.generator.CardEntityDao;
import com.belrebex.core.db.generator.CardUploadEntity;
import com.belrebex.core.db.generator.CardUploadEntityDao;

import java.util.List;

/**
 * The cards and the queue of card photos being recognised, in the app database.
 */
public class RolodexDao {

    /**
     * The DAO is fetched from the session on each call rather than kept in a field.
     */
    private CardEntityDao cards() {
        return DatabaseManager.getInstance().getDaoSession().getCardEntityDao();
    }

    private CardUploadEntityDao uploads() {
        return DatabaseManager.getInstance().getDaoSession().getCardUploadEntityDao();
    }

    /** Newest first. */
    public List<CardEntity> getAllCards() {
        return cards().queryBuilder().orderDesc(CardEntityDao.Properties.CreateTime).list();
    }

    public CardEntity getCard(String cardId) {
        return cards().load(cardId);
    }

    public void saveCard(CardEntity card) {
        // insertOrReplace: saving a card whose id already exists overwrites the stored row.
        cards().insertOrReplace(card);
    }

    public void deleteCards(List<String> cardIds) {
        // All ids are deleted in one transaction.
        cards().deleteByKeyInTx(cardIds);
    }

    public void moveCards(long groupId, List<String> cardIds) {
        // Loads only the cards whose ids are in the list, sets their group, and writes them back
        // in one transaction.
        List<CardEntity> list = cards().queryBuilder().where(CardEntityDao.Properties.CardId.in(cardIds)).list();
        for (CardEntity card : list) {
            card.setGroupId(groupId);
        }
        cards().updateInTx(list);
    }

    public void clearGroup(long groupId) {
        // Moving to group 0 leaves the group's cards ungrouped, without deleting them.
        moveCards(0, cardIdsOfGroup(groupId));
    }

    private List<String> cardIdsOfGroup(long groupId) {
        List<CardEntity> list = cards().queryBuilder().where(CardEntityDao.Properties.GroupId.eq(groupId)).list();
        List<String> ids = new java.util.ArrayList<>();
        for (CardEntity card : list) {
            ids.add(card.getCardId());
        }
        return ids;
    }

    public List<CardUploadEntity> getUploads() {
        return uploads().queryBuilder().orderDesc(CardUploadEntityDao.Properties.CreateTime).list();
    }

    public CardUploadEntity getUpload(String path) {
        // Returns null when no upload has this path.
        return uploads().load(path);
    }

    public void saveUpload(CardUploadEntity upload) {
        uploads().insertOrReplace(upload);
    }

    public void deleteUpload(String path) {
        uploads().deleteByKey(path);
    }
}
