package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored messages of one kind of chat, keyed by message id. A chat's pages are read newest
 * first. Reads and writes run on the caller's thread, so a read sees every write before it.
 */
public abstract class MessageDbStore<E> {
    private static final int PAGE_SIZE = 20;
    private final Property cid;
    private final Property sendTime;

    MessageDbStore(Property cid, Property sendTime) {
        this.cid = cid;
        this.sendTime = sendTime;
    }

    protected abstract AbstractDao<E, Long> dao(DaoSession session);

    protected abstract E toEntity(MessageVo msg);

    protected abstract MessageVo fromEntity(E entity);

    private AbstractDao<E, Long> dao() {
        DatabaseManager.getInstance().openDatabase();
        return dao(DatabaseManager.getInstance().getDaoSession());
    }

    private List<MessageVo> toMessages(List<E> entities) {
        List<MessageVo> list = new ArrayList<>();
        for (E entity : entities) {
            list.add(fromEntity(entity));
        }
        return list;
    }

    public List<MessageVo> queryLatestMessages(String cid, int count) {
        return toMessages(dao().queryBuilder().where(this.cid.eq(cid)).orderDesc(sendTime).limit(count).list());
    }

    /**
     * One page sent before time, newest first; time 0 reads from the newest message.
     */
    public List<MessageVo> queryMessagesBefore(String cid, long time) {
        QueryBuilder<E> builder = dao().queryBuilder().where(this.cid.eq(cid));
        if (time > 0) {
            builder.where(sendTime.lt(time));
        }
        return toMessages(builder.orderDesc(sendTime).limit(PAGE_SIZE).list());
    }

    /**
     * Every message sent at or after time, oldest first.
     */
    public List<MessageVo> queryMessagesFrom(String cid, long time) {
        return toMessages(dao().queryBuilder().where(this.cid.eq(cid), sendTime.ge(time)).orderAsc(sendTime).list());
    }

    /**
     * The texts of every chat that hold the key, newest first.
     */
    public List<MessageVo> searchTexts(String key) {
        return toMessages(dao().queryBuilder().where(new WhereCondition.StringCondition("TYPE = 1 AND INSTR(CONTENT, ?) > 0", key))
                .orderDesc(sendTime).list());
    }

    public MessageVo queryMessage(long msgId) {
        E entity = dao().load(msgId);
        return entity != null ? fromEntity(entity) : null;
    }

    /**
     * Returns the messages in the given order. With replace false a message already stored is
     * kept as stored (decrypted, recalled, read) and returned in place of the given one.
     */
    public List<MessageVo> insertMessages(List<MessageVo> messages, boolean replace) {
        AbstractDao<E, Long> dao = dao();
        List<MessageVo> list = new ArrayList<>();
        List<E> entities = new ArrayList<>();
        for (MessageVo msg : messages) {
            E stored = replace ? null : dao.load(msg.messageId);
            if (stored != null) {
                list.add(fromEntity(stored));
            } else {
                entities.add(toEntity(msg));
                list.add(msg);
            }
        }
        if (entities.size() > 0) {
            dao.insertOrReplaceInTx(entities);
        }
        return list;
    }

    public void saveMessage(MessageVo msg) {
        dao().insertOrReplace(toEntity(msg));
    }

    public void saveMessages(List<MessageVo> messages) {
        List<E> entities = new ArrayList<>();
        for (MessageVo msg : messages) {
            entities.add(toEntity(msg));
        }
        dao().insertOrReplaceInTx(entities);
    }

    /**
     * The row stored under the local id seqId is replaced by msg under its server id.
     */
    public void replaceMessage(long seqId, MessageVo msg) {
        AbstractDao<E, Long> dao = dao();
        E entity = toEntity(msg);
        dao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                dao.deleteByKey(seqId);
                dao.insertOrReplace(entity);
            }
        });
    }

    public void deleteMessage(long msgId) {
        dao().deleteByKey(msgId);
    }

    public void deleteMessages(List<Long> msgIds) {
        dao().deleteByKeyInTx(msgIds);
    }
}
