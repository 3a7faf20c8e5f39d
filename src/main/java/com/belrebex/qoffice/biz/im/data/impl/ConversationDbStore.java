/*
 * Persists the conversation list, one row per conversation keyed by cid, through the greenDAO
 * conversation table. Each write converts the conversation to an entity on the caller's thread and
 * posts the database call to the given handler, so writes run on that handler's thread in posting
 * order. queryConversations, by contrast, reads on the caller's thread.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import android.os.Handler;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.generator.ConversationEntity;
import com.belrebex.core.db.generator.ConversationEntityDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list, one row per conversation. A conversation is copied on the caller's
 * thread and written on the database thread, in the order the writes are posted.
 */
public class ConversationDbStore {
    private final Handler handler;

    public ConversationDbStore(Handler handler) {
        this.handler = handler;
    }

    private ConversationEntityDao dao() {
        // openDatabase runs before every access.
        DatabaseManager.getInstance().openDatabase();
        return DatabaseManager.getInstance().getDaoSession().getConversationEntityDao();
    }

    public void saveConversation(ChatConversation conversation) {
        ConversationEntity entity = conversation.toEntity();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // insertOrReplace overwrites the row with the same key, so saving again replaces
                // the previous state.
                dao().insertOrReplace(entity);
            }
        });
    }

    public void updateConversations(List<ChatConversation> conversations) {
        List<ConversationEntity> entities = new ArrayList<>();
        for (ChatConversation conversation : conversations) {
            entities.add(conversation.toEntity());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // All rows are written in one transaction.
                dao().insertOrReplaceInTx(entities);
            }
        });
    }

    public void deleteConversation(ChatConversation conversation) {
        // The key is read now, on the caller's thread; the delete itself runs later on the
        // handler's thread.
        String cid = conversation.toEntity().getCid();
        handler.post(new Runnable() {
            @Override
            public void run() {
                dao().deleteByKey(cid);
            }
        });
    }

    /**
     * Runs on the caller's thread rather than the handler's, so writes still queued on the handler
     * are not reflected in the result.
     */
    public List<ChatConversation> queryConversations() {
        List<ChatConversation> list = new ArrayList<>();
        for (ConversationEntity entity : dao().loadAll()) {
            ChatConversation conversation = new ChatConversation();
            conversation.loadFromDb(entity);
            list.add(conversation);
        }
        return list;
    }
}
