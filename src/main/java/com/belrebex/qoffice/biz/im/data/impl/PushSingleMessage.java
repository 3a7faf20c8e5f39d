/*
 * Registers two push handlers for a chat service with AaceManager and decodes each pushed payload
 * by hand with a Packer. The "sendMsg" handler reads a field count, six fixed fields each preceded
 * by a field-type marker, and two optional flags, then hands the message to
 * ChatSyncManager.receive. The "ackReadMsg" handler reads a chat id, a message id and an unread
 * count, and updates the matching conversation if one is held. register is shared: this class's
 * constructor calls it with "SingleChat" and chat type 1, and PushGroupMessage calls it with
 * "GroupChat" and type 2.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.qoffice.analytics.AppContext;

/**
 * Receives the server's push of a message sent to me (service "SingleChat", method "sendMsg":
 * sender, receiver, message id, send time, wire type, body, and whether a read receipt is wanted and
 * whether it is Bida), and of a read receipt for a message I sent (method "ackReadMsg": chat id,
 * message id, how many have not read it yet); creating one registers both.
 */
public class PushSingleMessage {

    public PushSingleMessage() {
        register("SingleChat", 1);
    }

    /**
     * chatType is captured by the sendMsg callback, where it decides which id becomes the
     * conversation key.
     */
    static void register(String service, final int chatType) {
        AaceManager.getInstance().registerPush(service, "sendMsg", new ResponseCallback() {
            @Override
            public void __process(ResponseNode response) {
                Packer packer = new Packer();
                packer.startUnpack(response.getRspdata());
                try {
                    // The first byte is the number of fields the server packed. Fewer than six
                    // means mandatory fields are missing, so decoding stops with
                    // PACK_LENGTH_ERROR, which the catch below only prints.
                    int count = packer.unpackByte();
                    if (count < 6)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    // Each value is preceded by a field-type marker that is read and discarded.
                    // The reads must keep exactly this order, or every later read is misaligned.
                    packer.unpackFieldType();
                    String fromId = packer.unpackString();
                    packer.unpackFieldType();
                    String toId = packer.unpackString();
                    packer.unpackFieldType();
                    long msgId = packer.unpackLong();
                    packer.unpackFieldType();
                    long sendTime = packer.unpackLong();
                    packer.unpackFieldType();
                    int msgType = packer.unpackInt();
                    packer.unpackFieldType();
                    byte[] message = packer.unpackBytes();
                    boolean needBack = false;
                    boolean bida = false;
                    // The two flags are read only when more than seven fields were packed. With a
                    // count of six or seven, both stay false and any seventh field is left unread.
                    if (count > 7) {
                        packer.unpackFieldType();
                        needBack = packer.unpackBool();
                        packer.unpackFieldType();
                        bida = packer.unpackBool();
                    }
                    // For a group (type 2) the conversation id is the receiver, which is the
                    // group. For a single chat (type 1) it is the sender, so a message from user A
                    // lands in A's conversation. fromId is passed again as the sender.
                    ChatSyncManager.receive(chatType, chatType == 2 ? toId : fromId, msgId, fromId, sendTime, msgType, message, needBack, bida);
                } catch (PackException ex) {
                    ex.printStackTrace();
                }
            }
        });
        AaceManager.getInstance().registerPush(service, "ackReadMsg", new ResponseCallback() {
            @Override
            public void __process(ResponseNode response) {
                Packer packer = new Packer();
                packer.startUnpack(response.getRspdata());
                try {
                    // The field count is read only to move past it; unlike sendMsg, no minimum is
                    // checked here.
                    packer.unpackByte();
                    packer.unpackFieldType();
                    String cid = packer.unpackString();
                    packer.unpackFieldType();
                    long msgId = packer.unpackLong();
                    packer.unpackFieldType();
                    int unread = packer.unpackInt();
                    // The cast expects the conversation manager to hold a ChatConversation under
                    // this id. A receipt for a conversation that is not held is dropped.
                    ChatConversation conversation = (ChatConversation) AppContext.getInstance().getConversationManager().getConversation(cid);
                    if (conversation != null) {
                        conversation.updateUnread(msgId, unread);
                    }
                } catch (PackException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
