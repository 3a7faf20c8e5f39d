/*
 * Decodes the server's message records, from history pages, offline records and pushes, into
 * MessageVo objects and applies them to conversations. parse is the shared step: it unpacks the
 * body by wire type, copies the record's id, sender, time and flags onto the result, and collects
 * it or any recall into the caller's lists. The offline and group wrappers add per-chat grouping
 * of recalls and a list of organization key ids not yet cached. receive runs the push path end to
 * end: parse, apply recalls, try decryption, store, update and save the conversation, then post
 * events.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.component.aace.packer.PackData;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.protocol.msgstruct.RevokeMessage;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.im.model.EncMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.RevokeMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Turns the server's message records (pages of history and pushes) into messages. The body of a
 * record is a packed ImMessage (wire type 1), an EncMessage around one (21) or a RevokeMessage (6).
 */
public class ChatSyncManager {

    /**
     * Fills struct's fields from data in place and returns the same object, so callers can chain
     * it onto a new instance; a malformed body surfaces as PackException.
     */
    static <T extends PackStruct> T unpack(byte[] data, T struct) throws PackException {
        PackData packData = new PackData();
        packData.startUnpack(data);
        struct.unpackData(packData);
        return struct;
    }

    /**
     * Returns the message, or null for a recall (added to revokes, when given) or a body that
     * does not unpack.
     */
    static MessageVo parse(String cid, long msgId, String fromId, long sendTime, int msgType, byte[] data, boolean needBack,
                           boolean bida, List<MessageVo> out, List<RevokeMessageVo> revokes) {
        MessageVo vo;
        try {
            // A recall carries no message of its own, only the recalled id and the name of who
            // recalled it.
            if (msgType == 6) {
                RevokeMessage rm = unpack(data, new RevokeMessage());
                if (revokes != null) {
                    RevokeMessageVo revoke = new RevokeMessageVo();
                    revoke.cid = cid;
                    revoke.revokeMsgId = rm.getMsgId();
                    revoke.userName = rm.getUserName();
                    revokes.add(revoke);
                }
                // Returning here also keeps the recall record itself out of out.
                return null;
            }
            // Type 21 wraps an ImMessage inside the EncMessage content; the inner fields are kept
            // with the organization and key ids so the payload can be decrypted later.
            if (msgType == 21) {
                EncMessage em = unpack(data, new EncMessage());
                ImMessage inner = unpack(em.getContent(), new ImMessage());
                EncMessageVo enc = new EncMessageVo();
                enc.seqId = inner.getSeqId();
                enc.name = inner.getUserName();
                enc.type = inner.getType();
                enc.isEnc = true;
                enc.encVo = new EncMessageVo.EncVo(inner.getType(), em.getOrgId(), em.getKeyId(), inner.getMessage(), inner.getExtdata());
                vo = enc;
            } else {
                // Any other wire type is read as a plain ImMessage, and the VO subclass is chosen
                // from the inner message type, not the wire type.
                ImMessage im = unpack(data, new ImMessage());
                vo = MessageVo.getMessageVo(im.getType());
                vo.setFromNet(im);
            }
        } catch (PackException e) {
            // A body that fails to unpack is dropped: nothing is added to out and the caller gets
            // null.
            return null;
        }
        // These record fields are set after the body is read, so id, sender and time come from the
        // record, and status 0 is written for every parsed message.
        vo.cid = cid;
        vo.messageId = msgId;
        vo.sendId = fromId;
        vo.sendTime = sendTime;
        vo.status = 0;
        vo.isNeedBack = needBack;
        vo.isBida = bida;
        if (out != null) {
            out.add(vo);
        }
        return vo;
    }

    public static MessageVo parseOfflineMessage(String cid, OfflineMsgRecord record, List<MessageVo> out,
                                                ArrayList<AckMessage> acks, Map<String, List<RevokeMessageVo>> revokes) {
        // A separate list exists only when the map is given, so recalls can be filed under this
        // cid; with a null map recalls are discarded.
        List<RevokeMessageVo> revokeList = revokes != null ? new ArrayList<>() : null;
        MessageVo vo = parse(cid, record.getMsgId(), record.getFromId(), record.getSendTime(), record.getMsgType(),
                record.getMessage(), record.getIsNeedBack(), record.getIsBida(), out, revokeList);
        if (revokeList != null && !revokeList.isEmpty()) {
            List<RevokeMessageVo> list = revokes.get(cid);
            if (list == null) {
                list = new ArrayList<>();
                revokes.put(cid, list);
            }
            list.addAll(revokeList);
        }
        return vo;
    }

    public static MessageVo parseGroupMessage(String cid, GroupMsgInfo info, List<MessageVo> out,
                                              List<RevokeMessageVo> revokes, Map<Long, List<Integer>> fetchGroupKeys) {
        MessageVo vo = parse(cid, info.getMsgId(), info.getFromId(), info.getSendTime(), info.getMsgType(),
                info.getMessage(), info.getIsNeedBack(), info.getIsBida(), out, revokes);
        // Only encrypted messages whose organization key is not yet cached are noted, so the map
        // ends up holding, per organization, each missing key id once.
        if (fetchGroupKeys != null && vo instanceof EncMessageVo
                && AccountManager.getInstance().getOrgKeyVo(((EncMessageVo) vo).encVo.getOrgId()) == null) {
            long orgId = ((EncMessageVo) vo).encVo.getOrgId();
            List<Integer> keys = fetchGroupKeys.get(orgId);
            if (keys == null) {
                keys = new ArrayList<>();
                fetchGroupKeys.put(orgId, keys);
            }
            // The key id is narrowed to int first; e.g. key 7 under org 12 gives {12=[7]}, and a
            // second message with key 7 adds nothing.
            Integer key = (int) ((EncMessageVo) vo).encVo.getKey();
            if (!keys.contains(key)) {
                keys.add(key);
            }
        }
        return vo;
    }

    /**
     * Each recalled message becomes a recall notice: in the page being stored when it is there,
     * otherwise in the conversation (memory or database).
     */
    public static void applyRevokeMessages(ChatConversation conversation, List<RevokeMessageVo> revokes,
                                           List<MessageVo> out, Map<Long, MessageVo> map) {
        for (RevokeMessageVo revoke : revokes) {
            // A recalled message in the page being stored is only marked; the caller then stores
            // it with the page.
            MessageVo msg = map.get(revoke.revokeMsgId);
            if (msg != null) {
                conversation.markRevoked(msg);
                continue;
            }
            // Otherwise the message is looked up in the conversation and, if found, marked and
            // passed to updateMessageAndNotify; an id found in neither place is ignored.
            msg = conversation.findMessage(revoke.revokeMsgId);
            if (msg != null) {
                conversation.markRevoked(msg);
                conversation.updateMessageAndNotify(false, msg);
            }
        }
    }

    /**
     * A pushed message: stored, added to its conversation (made when new, a group's from the
     * group), counted as unread unless I sent it from another device, and announced.
     */
    static void receive(int chatType, String cid, long msgId, String fromId, long sendTime, int msgType, byte[] data, boolean needBack, boolean bida) {
        List<MessageVo> list = new ArrayList<>();
        List<RevokeMessageVo> revokes = new ArrayList<>();
        MessageVo vo = parse(cid, msgId, fromId, sendTime, msgType, data, needBack, bida, list, revokes);
        ConversationManagerImpl manager = (ConversationManagerImpl) AppContext.getInstance().getConversationManager();
        ChatConversation conversation = (ChatConversation) manager.getConversation(cid, vo != null && chatType == 1 ? vo.name : null, chatType);
        if (!revokes.isEmpty()) {
            // A push has no page map, so each recall is looked up in the conversation itself.
            applyRevokeMessages(conversation, revokes, list, Collections.<Long, MessageVo>emptyMap());
        }
        if (vo != null) {
            // When decryption succeeds the decrypted VO replaces the parsed one both here and at
            // index 0 of list, the only entry parse added, so the stored row is the decrypted
            // message.
            MessageVo decrypted = ChatConversation.decryptMessage(vo);
            if (decrypted != null) {
                vo = decrypted;
                list.set(0, vo);
            }
            // Type 2 goes to the group message table, any other type to the single-chat table;
            // with replace false a row already stored is kept.
            if (chatType == 2) {
                DatabaseManager.getInstance().getGroupMessageDbManager().insertMessages(list, false);
            } else {
                DatabaseManager.getInstance().getSingleMessageDbManager().insertMessages(list, false);
            }
            conversation.updateLastMessage(vo);
            conversation.addReceivedMessage(vo);
        }
        boolean fromOther = vo != null && !fromId.equals(AccountManager.getInstance().getUserId());
        if (fromOther) {
            conversation.setUnreadCount(conversation.getUnreadCount() + 1);
            conversation.checkMentions(vo);
        }
        // The conversation is saved and put back even for a recall-only push, and putConversation
        // posts the change event.
        DatabaseManager.getInstance().getConversationDbManager().saveConversation(conversation);
        manager.putConversation(conversation, new EventConversationChange(cid));
        if (fromOther) {
            EventPushMessage event = new EventPushMessage();
            event.messageVo = vo;
            event.conversationType = chatType;
            event.title = conversation.getName();
            event.unreadCount = conversation.getUnreadCount();
            event.isSecurity = conversation.isSecure();
            event.isAt = conversation.isLoading();
            // Bit 4 of the conversation flags marks the push event as a reply.
            event.isReply = (conversation.getFlags() & 4) != 0;
            EventBus.getDefault().post(event);
        }
    }
}
