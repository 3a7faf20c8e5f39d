/*
 * Maps MessageVo objects to and from greenDAO SingleMessageEntity rows for the MessageDbStore base
 * class. The base is given the Cid and SendTime properties, and dao supplies the matching DAO from
 * the session.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.core.db.generator.SingleMessageEntity;
import com.belrebex.core.db.generator.SingleMessageEntityDao;
import com.belrebex.qoffice.biz.im.model.EncMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import org.greenrobot.greendao.AbstractDao;

/**
 * The messages of single chats and service accounts.
 */
public class SingleMessageDbStore extends MessageDbStore<SingleMessageEntity> {

    public SingleMessageDbStore() {
        super(SingleMessageEntityDao.Properties.Cid, SingleMessageEntityDao.Properties.SendTime);
    }

    @Override
    protected AbstractDao<SingleMessageEntity, Long> dao(DaoSession session) {
        return session.getSingleMessageEntityDao();
    }

    @Override
    protected SingleMessageEntity toEntity(MessageVo msg) {
        // getExtraData(false) asks each message subclass for its extra data without loading
        // detail. The last argument records whether the message is an EncMessageVo, so the row can
        // be rebuilt as one.
        return new SingleMessageEntity(msg.messageId, msg.cid, msg.seqId, msg.sendId, msg.name, msg.type, msg.content,
                msg.getExtraData(false), msg.sendTime, msg.status, msg.isNeedBack, msg.isBida, msg.unreadCount,
                msg.isRead, msg.isReadSuccess, msg.isMsmSend, msg instanceof EncMessageVo);
    }

    @Override
    protected MessageVo fromEntity(SingleMessageEntity entity) {
        // The stored enc flag takes priority over the type. An encrypted row is always rebuilt as
        // an EncMessageVo; otherwise MessageVo.getMessageVo picks the subclass from the stored
        // type, and setSingleFromDb fills it.
        MessageVo vo = entity.getIsEnc() ? new EncMessageVo() : MessageVo.getMessageVo(entity.getType());
        vo.setSingleFromDb(entity);
        return vo;
    }
}
