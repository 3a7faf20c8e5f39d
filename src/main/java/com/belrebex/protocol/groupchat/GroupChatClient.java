/*
 * Calls the "GroupChat" service through one shared client: sending a message, fetching messages by
 * type or backward from a message id, acknowledging reads, and asking who has read a message. Each
 * call has a static pack method that sizes and fills a byte array, and a static unpack method that
 * checks the transport code, reads the service's int result and writes decoded fields into
 * caller-supplied holders or lists. Blocking methods pass the bytes to invoke and unpack the reply
 * at once. The async_ methods pass the bytes to asyncCall with a callback whose __process runs the
 * matching unpack method. The shorter overloads use 10000 as the timeout and true for flush.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.protocol.groupstruct.AckGroupMsg;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class GroupChatClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile GroupChatClient uniqInstance;

    /**
     * The unlocked check skips the lock once the instance exists. The check under the lock keeps
     * concurrent first callers from building two clients. The volatile field publishes the built
     * instance to other threads.
     */
    public static GroupChatClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new GroupChatClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packSendMsg(long param0, int msgType, byte[] message, boolean isNeedBackMsg, boolean isBida) {
        Packer packer = new Packer();
        // 6 is the field-count byte plus five tag bytes. The two booleans add one value byte each,
        // which are the two 1s below.
        int size = 6;
        size += Packer.sizeOfLong(param0);
        size += Packer.sizeOfInt(msgType);
        size += Packer.sizeOfBytes(message);
        size += 1;
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        // The leading count of 5 must equal the number of tagged fields that follow, and the order
        // here must match what the service reads.
        packer.packByte((byte) 5);
        packer.packByte((byte) 2);
        packer.packLong(param0);
        packer.packByte((byte) 2);
        packer.packInt(msgType);
        packer.packByte((byte) 8);
        packer.packBytes(message);
        packer.packByte((byte) 1);
        packer.packBool(isNeedBackMsg);
        packer.packByte((byte) 1);
        packer.packBool(isBida);
        return data;
    }

    public static int __unpackSendMsg(ResponseNode _in_response, LongHolder msgId, LongHolder sendTime) {
        int result = _in_response.getRetcode();
        // A transport failure returns its code at once and leaves both holders unset.
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The reply body begins with the service's own result int. If even that cannot be
            // read, -90006 is returned.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            // At least two fields are required: msgId and then sendTime. Each must carry tag 2,
            // the tag this client writes before both ints and longs.
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            msgId.setValue(packer.unpackLong());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            sendTime.setValue(packer.unpackLong());
        } catch (PackException ex) {
            // A decode failure turns a 0 result into -90006. A nonzero service result is kept as
            // is, and the holders may be only partly set.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int sendMsg(long param0, int msgType, byte[] message, boolean isNeedBackMsg, boolean isBida, LongHolder msgId, LongHolder sendTime) {
        return sendMsg(param0, msgType, message, isNeedBackMsg, isBida, msgId, sendTime, 10000, true);
    }

    public int sendMsg(long param0, int msgType, byte[] message, boolean isNeedBackMsg, boolean isBida, LongHolder msgId, LongHolder sendTime, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("GroupChat", "sendMsg", __packSendMsg(param0, msgType, message, isNeedBackMsg, isBida), _out_timeout, _out_flush);
        return __unpackSendMsg(_in_response, msgId, sendTime);
    }

    public boolean async_sendMsg(long param0, int msgType, byte[] message, boolean isNeedBackMsg, boolean isBida, SendMsgCallback callback) {
        return async_sendMsg(param0, msgType, message, isNeedBackMsg, isBida, callback, 10000, true);
    }

    /**
     * Returns asyncCall's boolean. The decoded msgId and sendTime reach the caller only through
     * SendMsgCallback.process.
     */
    public boolean async_sendMsg(long param0, int msgType, byte[] message, boolean isNeedBackMsg, boolean isBida, SendMsgCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("GroupChat", "sendMsg", __packSendMsg(param0, msgType, message, isNeedBackMsg, isBida), callback, _out_timeout, _out_flush);
    }

    public static byte[] __packGetMsgByType(long groupId, long msgId, int param2, int idx, int param4) {
        Packer packer = new Packer();
        // 6 is the field-count byte plus five tags. All five values are numbers, sized with
        // sizeOfLong or sizeOfInt.
        int size = 6;
        size += Packer.sizeOfLong(groupId);
        size += Packer.sizeOfLong(msgId);
        size += Packer.sizeOfInt(param2);
        size += Packer.sizeOfInt(idx);
        size += Packer.sizeOfInt(param4);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 5);
        packer.packByte((byte) 2);
        packer.packLong(groupId);
        packer.packByte((byte) 2);
        packer.packLong(msgId);
        packer.packByte((byte) 2);
        packer.packInt(param2);
        packer.packByte((byte) 2);
        packer.packInt(idx);
        packer.packByte((byte) 2);
        packer.packInt(param4);
        return data;
    }

    public static int __unpackGetMsgByType(ResponseNode _in_response, ArrayList<GroupMsgInfo> list, MutableBoolean b) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // The reply is a tagged list of GroupMsgInfo followed by a boolean. Each element
            // decodes itself and can throw, which ends the loop with the list partly filled.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            // A negative count, or one above 10485760, is rejected before the loop runs, so a
            // corrupt count cannot drive an oversized read loop.
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                GroupMsgInfo value1 = new GroupMsgInfo();
                value1.unpackData(packer);
                list.add(value1);
            }
            // The boolean is read only after every message, so a failure in any message leaves b
            // unset.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 1)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            b.setValue(packer.unpackBool());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_getMsgByType(long groupId, long msgId, int param2, int idx, int param4, GetMsgByTypeCallback callback) {
        return async_getMsgByType(groupId, msgId, param2, idx, param4, callback, 10000, true);
    }

    public boolean async_getMsgByType(long groupId, long msgId, int param2, int idx, int param4, GetMsgByTypeCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("GroupChat", "getMsgByType", __packGetMsgByType(groupId, msgId, param2, idx, param4), callback, _out_timeout, _out_flush);
    }

    public static byte[] __packAckReadMsg(ArrayList<AckGroupMsg> list) {
        Packer packer = new Packer();
        // 3 is the field-count byte, the list tag and the element tag. A null list adds one byte
        // for the single zero written instead of an int size.
        int size = 3;
        if (list == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(list.size());
            for (AckGroupMsg e0 : list) {
                // Each entry's size() already includes its own field-count and tag bytes.
                size += e0.size();
            }
        }
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 4);
        // Element tag 6 is the tag written before the AckGroupMsg entries; each entry then writes
        // its own header through packData.
        packer.packByte((byte) 6);
        if (list == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(list.size());
            for (AckGroupMsg e0 : list) {
                e0.packData(packer);
            }
        }
        return data;
    }

    public static int __unpackAckReadMsg(ResponseNode _in_response, ArrayList<Long> arrayList) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                // Elements are read as bare longs with no tag per element.
                arrayList.add(packer.unpackLong());
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_ackReadMsg(ArrayList<AckGroupMsg> list, AckReadMsgCallback callback) {
        return async_ackReadMsg(list, callback, 10000, true);
    }

    public boolean async_ackReadMsg(ArrayList<AckGroupMsg> list, AckReadMsgCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("GroupChat", "ackReadMsg", __packAckReadMsg(list), callback, _out_timeout, _out_flush);
    }

    public static byte[] __packGetMsgByDesc(long param0, long lastMessageId, int param2) {
        Packer packer = new Packer();
        // 4 is the field-count byte plus three tags, for two longs and an int.
        int size = 4;
        size += Packer.sizeOfLong(param0);
        size += Packer.sizeOfLong(lastMessageId);
        size += Packer.sizeOfInt(param2);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(param0);
        packer.packByte((byte) 2);
        packer.packLong(lastMessageId);
        packer.packByte((byte) 2);
        packer.packInt(param2);
        return data;
    }

    public static int __unpackGetMsgByDesc(ResponseNode _in_response, ArrayList<GroupMsgInfo> list, MutableBoolean status) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                GroupMsgInfo value1 = new GroupMsgInfo();
                value1.unpackData(packer);
                list.add(value1);
            }
            // As in getMsgByType, the status flag follows the whole message list and is set only
            // if every message decoded.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 1)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            status.setValue(packer.unpackBool());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getMsgByDesc(long param0, long lastMessageId, int param2, ArrayList<GroupMsgInfo> list, MutableBoolean status) {
        return getMsgByDesc(param0, lastMessageId, param2, list, status, 10000, true);
    }

    public int getMsgByDesc(long param0, long lastMessageId, int param2, ArrayList<GroupMsgInfo> list, MutableBoolean status, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("GroupChat", "getMsgByDesc", __packGetMsgByDesc(param0, lastMessageId, param2), _out_timeout, _out_flush);
        return __unpackGetMsgByDesc(_in_response, list, status);
    }

    public static byte[] __packGetMsgReadStatus(long groupId, long msgId) {
        Packer packer = new Packer();
        // 3 is the field-count byte plus the tags of the two longs.
        int size = 3;
        size += Packer.sizeOfLong(groupId);
        size += Packer.sizeOfLong(msgId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(groupId);
        packer.packByte((byte) 2);
        packer.packLong(msgId);
        return data;
    }

    /**
     * The members who have read the message (readIds) and those who have not (unreadIds), the sender left out.
     */
    public static int __unpackGetMsgReadStatus(ResponseNode _in_response, ArrayList<String> readIds, ArrayList<String> unreadIds) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // Reads two tagged lists in a row, the first into readIds and the second into
            // unreadIds, each with its own count bound. If the second list fails to decode,
            // readIds stays filled.
            for (ArrayList<String> list : new ArrayList[]{readIds, unreadIds}) {
                if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int count0 = packer.unpackInt();
                if (count0 > 10485760 || count0 < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                for (int i0 = 0; i0 < count0; ++i0) {
                    list.add(packer.unpackString());
                }
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getMsgReadStatus(long groupId, long msgId, ArrayList<String> readIds, ArrayList<String> unreadIds) {
        // Uses a fixed timeout of 10000 and flush set to true; no overload takes other values.
        ResponseNode _in_response = invoke("GroupChat", "getMsgReadStatus", __packGetMsgReadStatus(groupId, msgId), 10000, true);
        return __unpackGetMsgReadStatus(_in_response, readIds, unreadIds);
    }
}
