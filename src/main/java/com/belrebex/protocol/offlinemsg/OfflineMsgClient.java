/*
 * Client for the "OfflineMsg" service. For each remote call, a static __pack method builds request
 * bytes of exact size, a static __unpack method turns the ResponseNode into a status code and
 * output values, and instance methods link the two through AaceClient. Async methods give the
 * packed request and a callback to asyncCall, and those callbacks run the matching __unpack; sync
 * methods call invoke and unpack at once. A request is a field-count byte, then a type-tag byte
 * and a value for each field. Every short overload uses timeout 10000 and flush true, and get()
 * returns one shared instance.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.protocol.msgstruct.ChatRecord;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class OfflineMsgClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile, so a thread that sees a non-null reference in the unlocked check also sees a fully
     * built client.
     */
    private static volatile OfflineMsgClient uniqInstance;

    /**
     * The first check skips the lock once the instance exists. The second check, under the lock,
     * stops two first callers that race from each building a client. finally releases the lock
     * even if construction throws.
     */
    public static OfflineMsgClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            try {
                if (uniqInstance == null) {
                    uniqInstance = new OfflineMsgClient();
                }
            } finally {
                uniqLock_.unlock();
            }
        }
        return uniqInstance;
    }

    /**
     * Builds a five-field request. The base size 6 counts one field-count byte plus one tag byte
     * per field, and the size helpers add each value, so the buffer fits what is written exactly.
     * Values go in parameter order, each after its tag: 3 before the string, 2 before the long and
     * each int.
     */
    public static byte[] __packGetSingleMsgByType(String conversationId, long msgId, int param2, int idx, int param4) {
        Packer packer = new Packer();
        int size = 6;
        size += Packer.sizeOfString(conversationId);
        size += Packer.sizeOfLong(msgId);
        size += Packer.sizeOfInt(param2);
        size += Packer.sizeOfInt(idx);
        size += Packer.sizeOfInt(param4);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 5);
        packer.packByte((byte) 3);
        packer.packString(conversationId);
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

    public static int __unpackGetSingleMsgByType(ResponseNode _in_response, ArrayList<OfflineMsgRecord> list, MutableBoolean b) {
        // A nonzero getRetcode is returned as is, before the body is read, and list and b stay
        // untouched.
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The body starts with the service's own int status, which becomes the result. A body
            // too short even for that int gives -90006.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        // Outputs need at least two fields: a list (tag 4) of records, then a bool (tag 1).
        // Records are appended to the caller's list, which is not cleared first.
        try {
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            // The count is rejected if it is negative or above 10485760, before any record is
            // built.
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                OfflineMsgRecord value1 = new OfflineMsgRecord();
                value1.unpackData(packer);
                list.add(value1);
            }
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 1)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            b.setValue(packer.unpackBool());
        } catch (PackException ex) {
            // On a parse failure, -90006 is returned only when the status was 0; otherwise the
            // nonzero status is returned. Either way, list may already hold the records read
            // before the failure.
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Sends with timeout 10000 and flush on. The reply reaches callback, and the boolean returned
     * is whatever asyncCall reports.
     */
    public boolean async_getSingleMsgByType(String conversationId, long msgId, int param2, int idx, int param4, GetSingleMsgByTypeCallback callback) {
        return async_getSingleMsgByType(conversationId, msgId, param2, idx, param4, callback, 10000, true);
    }

    public boolean async_getSingleMsgByType(String conversationId, long msgId, int param2, int idx, int param4, GetSingleMsgByTypeCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("OfflineMsg", "getSingleMsgByType", __packGetSingleMsgByType(conversationId, msgId, param2, idx, param4), callback, _out_timeout, _out_flush);
    }

    /**
     * Three fields: two strings, then a bool. Base size 4 is the count byte plus three tag bytes,
     * and the extra 1 is the bool value itself, which has no size helper.
     */
    public static byte[] __packSetSingleTop(String conId, String name, boolean pinned) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfString(conId);
        size += Packer.sizeOfString(name);
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 3);
        packer.packString(conId);
        packer.packByte((byte) 3);
        packer.packString(name);
        packer.packByte((byte) 1);
        packer.packBool(pinned);
        return data;
    }

    /**
     * The reply carries only the status int. A nonzero getRetcode comes first, and a body too
     * short for the int gives -90006.
     */
    public static int __unpackSetSingleTop(ResponseNode _in_response) {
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

    public boolean async_setSingleTop(String conId, String name, boolean pinned, SetSingleTopCallback callback) {
        return async_setSingleTop(conId, name, pinned, callback, 10000, true);
    }

    public boolean async_setSingleTop(String conId, String name, boolean pinned, SetSingleTopCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("OfflineMsg", "setSingleTop", __packSetSingleTop(conId, name, pinned), callback, _out_timeout, _out_flush);
    }

    /**
     * Four fields: string, long, int, bool. Size 5 is the count byte plus four tags, plus 1 for
     * the bool value. The written layout is 4, then 3 and conversationId, 2 and lastMessageId, 2
     * and param2, 1 and param3.
     */
    public static byte[] __packGetSingleMsg(String conversationId, long lastMessageId, int param2, boolean param3) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfString(conversationId);
        size += Packer.sizeOfLong(lastMessageId);
        size += Packer.sizeOfInt(param2);
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        packer.packString(conversationId);
        packer.packByte((byte) 2);
        packer.packLong(lastMessageId);
        packer.packByte((byte) 2);
        packer.packInt(param2);
        packer.packByte((byte) 1);
        packer.packBool(param3);
        return data;
    }

    /**
     * Same layout and error rules as __unpackGetSingleMsgByType: the status, then records appended
     * to list, then a bool placed in status.
     */
    public static int __unpackGetSingleMsg(ResponseNode _in_response, ArrayList<OfflineMsgRecord> list, MutableBoolean status) {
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
                OfflineMsgRecord value1 = new OfflineMsgRecord();
                value1.unpackData(packer);
                list.add(value1);
            }
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 1)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            status.setValue(packer.unpackBool());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Blocking form: waits on invoke for the reply, fills list and status, and returns the code
     * from __unpackGetSingleMsg.
     */
    public int getSingleMsg(String conversationId, long lastMessageId, int param2, boolean param3, ArrayList<OfflineMsgRecord> list, MutableBoolean status) {
        return getSingleMsg(conversationId, lastMessageId, param2, param3, list, status, 10000, true);
    }

    public int getSingleMsg(String conversationId, long lastMessageId, int param2, boolean param3, ArrayList<OfflineMsgRecord> list, MutableBoolean status, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("OfflineMsg", "getSingleMsg", __packGetSingleMsg(conversationId, lastMessageId, param2, param3), _out_timeout, _out_flush);
        return __unpackGetSingleMsg(_in_response, list, status);
    }

    /**
     * The request has no fields, so the whole payload is one field-count byte of 0 and needs no
     * size helpers.
     */
    public static byte[] __packGetChatRecords() {
        Packer packer = new Packer();
        byte[] data = new byte[1];
        packer.startPack(data);
        packer.packByte((byte) 0);
        return data;
    }

    /**
     * After the status int, the reply needs one field: a list of ChatRecord appended to the
     * caller's list. The count limits and -90006 rule match the other unpack methods, and list may
     * be partly filled on failure.
     */
    public static int __unpackGetChatRecords(ResponseNode _in_response, ArrayList<ChatRecord> list) {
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
                ChatRecord value1 = new ChatRecord();
                value1.unpackData(packer);
                list.add(value1);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /** The chats holding messages to me that my app has not had yet (sent while I was logged out), one record each. */
    public int getChatRecords(ArrayList<ChatRecord> list) {
        return getChatRecords(list, 10000, true);
    }

    /**
     * Uses the blocking invoke, so list is filled on the caller's thread before the code is
     * returned.
     */
    public int getChatRecords(ArrayList<ChatRecord> list, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("OfflineMsg", "getChatRecords", __packGetChatRecords(), _out_timeout, _out_flush);
        return __unpackGetChatRecords(_in_response, list);
    }
}
