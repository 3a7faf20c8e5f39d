/*
 * Client for the SingleChat service. Each operation has a static __pack method that writes its
 * arguments into an exactly sized byte array, and a static __unpack method that turns a
 * ResponseNode into an int status plus any out-values. Instance methods send the packed bytes
 * through the inherited invoke (returns the response) or asyncCall (reply goes to a callback).
 * sendMsg comes in both forms, while ackReadMsg is asynchronous only and is decoded by
 * AckReadMsgCallback. The short overloads default to timeout 10000 and flush true, and get()
 * returns one shared instance.
 */
package com.belrebex.protocol.msgcenter;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.protocol.msgstruct.AckSingleMsg;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class SingleChatClient extends AaceClient {

    /**
     * Lock and volatile field for lazy, double-checked creation of the shared client; volatile
     * makes a fully constructed instance visible to threads that skip the lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile SingleChatClient uniqInstance;

    /**
     * The first null check avoids locking once the instance exists; the second, made under the
     * lock, stops two racing threads from each constructing a client.
     */
    public static SingleChatClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new SingleChatClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packSendMsg(String cid, int msgType, byte[] message, boolean isNeedBackMsg, boolean isBida) {
        Packer packer = new Packer();
        // 6 = one field-count byte plus one type byte per field, matching the six packByte calls
        // below; the two trailing +1s budget one byte per bool, so size must equal exactly what is
        // packed.
        int size = 6;
        size += Packer.sizeOfString(cid);
        size += Packer.sizeOfInt(msgType);
        size += Packer.sizeOfBytes(message);
        size += 1;
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        // Field count 5, then each value preceded by its type byte, in the order cid, msgType,
        // message, isNeedBackMsg, isBida.
        packer.packByte((byte) 5);
        packer.packByte((byte) 3);
        packer.packString(cid);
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
        // A nonzero transport code is returned as is, before the body is read, leaving both
        // holders untouched.
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The body starts with the server's int result; if even that cannot be read, the call
            // reports -90006.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            // At least two fields are required; any additional fields are not read.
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
            // A parse failure overrides only a zero result. Server result 0 with a truncated body
            // yields -90006, while a nonzero result such as 12 is returned unchanged, with the
            // holders possibly only partly set.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int sendMsg(String cid, int msgType, byte[] message, boolean isNeedBackMsg, boolean isBida, LongHolder msgId, LongHolder sendTime) {
        // Uses the default timeout 10000 and flush true.
        return sendMsg(cid, msgType, message, isNeedBackMsg, isBida, msgId, sendTime, 10000, true);
    }

    public int sendMsg(String cid, int msgType, byte[] message, boolean isNeedBackMsg, boolean isBida, LongHolder msgId, LongHolder sendTime, int _out_timeout, boolean _out_flush) {
        // Packs, sends and decodes in one call; the out-values arrive through msgId and sendTime.
        ResponseNode _in_response = invoke("SingleChat", "sendMsg", __packSendMsg(cid, msgType, message, isNeedBackMsg, isBida), _out_timeout, _out_flush);
        return __unpackSendMsg(_in_response, msgId, sendTime);
    }

    public boolean async_sendMsg(String cid, int msgType, byte[] message, boolean isNeedBackMsg, boolean isBida, SendMsgCallback callback) {
        return async_sendMsg(cid, msgType, message, isNeedBackMsg, isBida, callback, 10000, true);
    }

    public boolean async_sendMsg(String cid, int msgType, byte[] message, boolean isNeedBackMsg, boolean isBida, SendMsgCallback callback, int _out_timeout, boolean _out_flush) {
        // Returns asyncCall's boolean; the reply itself is decoded later by
        // SendMsgCallback.__process.
        return asyncCall("SingleChat", "sendMsg", __packSendMsg(cid, msgType, message, isNeedBackMsg, isBida), callback, _out_timeout, _out_flush);
    }

    public static byte[] __packAckReadMsg(ArrayList<AckSingleMsg> list) {
        Packer packer = new Packer();
        // Three header bytes are written before the list; a null list costs one more byte,
        // otherwise the encoded count plus each element's own size().
        int size = 3;
        if (list == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(list.size());
            for (AckSingleMsg e0 : list) {
                size += e0.size();
            }
        }
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 4);
        packer.packByte((byte) 6);
        // Null is written as a single zero byte instead of an int count; an empty list still takes
        // the int path with count 0.
        if (list == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(list.size());
            for (AckSingleMsg e0 : list) {
                // Each element writes its own field count and fields, in list order.
                e0.packData(packer);
            }
        }
        return data;
    }

    /**
     * Same code handling as __unpackSendMsg without out-values: the nonzero transport code first,
     * else the server's int result, or -90006 if that int is unreadable.
     */
    public static int __unpackAckReadMsg(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    public boolean async_ackReadMsg(ArrayList<AckSingleMsg> list, AckReadMsgCallback callback) {
        // Uses the default timeout 10000 and flush true.
        return async_ackReadMsg(list, callback, 10000, true);
    }

    public boolean async_ackReadMsg(ArrayList<AckSingleMsg> list, AckReadMsgCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("SingleChat", "ackReadMsg", __packAckReadMsg(list), callback, _out_timeout, _out_flush);
    }
}
