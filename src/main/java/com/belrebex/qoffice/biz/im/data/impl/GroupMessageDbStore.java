/*
 * Binds the generic message store to the group message table: pages are selected and ordered by
 * the entity's Cid and SendTime columns, and messages convert between MessageVo and
 * GroupMessageEntity. A message stored as encrypted is read back as EncMessageVo whatever its
 * type; any other row becomes the VO subclass chosen by its type.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.core.db.generator.GroupMessageEntity;
import com.belrebex.core.db.generator.GroupMessageEntityDao;
import com.belrebex.qoffice.biz.im.model.EncMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import org.greenrobot.greendao.AbstractDao;

/**
 * The messages of group chats.
 */
public class GroupMessageDbStore extends MessageDbStore<GroupMessageEntity> {

    public GroupMessageDbStore() {
        super(GroupMessageEntityDao.Properties.Cid, GroupMessageEntityDao.Properties.SendTime);
    }

    @Override
    protected AbstractDao<GroupMessageEntity, Long> dao(DaoSession session) {
        return session.getGroupMessageEntityDao();
    }

    @Override
    protected GroupMessageEntity toEntity(MessageVo msg) {
        // Argument order must match the generated GroupMessageEntity constructor; the last flag
        // records whether the message is still an encrypted VO.
        return new GroupMessageEntity(msg.messageId, msg.cid, msg.seqId, msg.sendId, msg.name, msg.type, msg.content,
                msg.getExtraData(false), msg.sendTime, msg.status, msg.isNeedBack, msg.isBida, msg.unreadCount,
                msg.isRead, msg.isReadSuccess, msg.isMsmSend, msg instanceof EncMessageVo);
    }

    @Override
    protected MessageVo fromEntity(GroupMessageEntity entity) {
        MessageVo vo = entity.getIsEnc() ? new EncMessageVo() : MessageVo.getMessageVo(entity.getType());
        vo.setGroupFromDb(entity);
        return vo;
    }
}
