/*
 * Synchronous client of the AACE service "ApproveSrv" for prompting and advancing approvals,
 * listing them and checking an approval's state. Each operation has a static __pack method that
 * builds the request bytes and a static __unpack method that turns a ResponseNode into an int code
 * plus caller-supplied outputs. Each also has two public overloads: one fixes timeout 10000 and
 * flush true, the other calls invoke and then the matching __unpack. Requests start with a
 * field-count byte and put a tag byte before each argument. List results are appended to the
 * caller's ArrayList, and a shared client comes from get().
 */
package com.belrebex.protocol.approvesrv;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.protocol.approvestruct.ApproveBasicInfo;
import com.belrebex.protocol.approvestruct.OperInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class ApproveSrvClient extends AaceClient {

    /**
     * Guards first creation in get(); it is taken only while uniqInstance is null.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile so a non-null read outside the lock sees a fully constructed client.
     */
    private static volatile ApproveSrvClient uniqInstance;

    /**
     * The second null check under the lock keeps two racing threads from each creating a client.
     */
    public static ApproveSrvClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new ApproveSrvClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * Base size 4 is one count byte plus one tag per argument, and the packed widths of approveId,
     * comment and param2 are added to it. The buffer is sized exactly before writing, so the write
     * order below must match this sum.
     */
    public static byte[] __packSendPrompt(long approveId, String comment, int param2) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfLong(approveId);
        size += Packer.sizeOfString(comment);
        size += Packer.sizeOfInt(param2);
        byte[] data = new byte[size];
        packer.startPack(data);
        // Field count 3; the tag before each value has to agree with the value type that follows,
        // as the decoders on the other side check it.
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(approveId);
        packer.packByte((byte) 3);
        packer.packString(comment);
        packer.packByte((byte) 2);
        packer.packInt(param2);
        return data;
    }

    /**
     * A nonzero retcode is returned as is; otherwise the reply carries only the result int, and an
     * unreadable result yields -90006.
     */
    public static int __unpackSendPrompt(ResponseNode _in_response) {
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

    /**
     * Blocking call with timeout 10000 and flush true; returns the code from __unpackSendPrompt.
     */
    public int sendPrompt(long approveId, String comment, int param2) {
        return sendPrompt(approveId, comment, param2, 10000, true);
    }

    public int sendPrompt(long approveId, String comment, int param2, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("ApproveSrv", "sendPrompt", __packSendPrompt(approveId, comment, param2), _out_timeout, _out_flush);
        return __unpackSendPrompt(_in_response);
    }

    /**
     * Base size 5 is one count byte plus four tags, and operInfo.size() covers the nested struct.
     * operInfo must be non-null, because both size() and packData are called on it.
     */
    public static byte[] __packDoWorkFlow(long approveId, String comment, OperInfo operInfo, int param3) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(approveId);
        size += Packer.sizeOfString(comment);
        size += operInfo.size();
        size += Packer.sizeOfInt(param3);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(approveId);
        packer.packByte((byte) 3);
        packer.packString(comment);
        // Tag 6 precedes a nested struct here, as in every struct of this package; OperInfo then
        // writes its own field count and fields.
        packer.packByte((byte) 6);
        operInfo.packData(packer);
        packer.packByte((byte) 2);
        packer.packInt(param3);
        return data;
    }

    /**
     * Same shape as __unpackSendPrompt: retcode first, then the result int, with -90006 if that
     * int cannot be read.
     */
    public static int __unpackDoWorkFlow(ResponseNode _in_response) {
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

    public int doWorkFlow(long approveId, String comment, OperInfo operInfo, int param3) {
        return doWorkFlow(approveId, comment, operInfo, param3, 10000, true);
    }

    public int doWorkFlow(long approveId, String comment, OperInfo operInfo, int param3, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("ApproveSrv", "doWorkFlow", __packDoWorkFlow(approveId, comment, operInfo, param3), _out_timeout, _out_flush);
        return __unpackDoWorkFlow(_in_response);
    }

    /**
     * Count byte 5 plus five tags give the base size 6; the long goes first, then the four ints in
     * argument order.
     */
    public static byte[] __packGetCreateApproveList(long timestamp, int param1, int param2, int param3, int param4) {
        Packer packer = new Packer();
        int size = 6;
        size += Packer.sizeOfLong(timestamp);
        size += Packer.sizeOfInt(param1);
        size += Packer.sizeOfInt(param2);
        size += Packer.sizeOfInt(param3);
        size += Packer.sizeOfInt(param4);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 5);
        packer.packByte((byte) 2);
        packer.packLong(timestamp);
        packer.packByte((byte) 2);
        packer.packInt(param1);
        packer.packByte((byte) 2);
        packer.packInt(param2);
        packer.packByte((byte) 2);
        packer.packInt(param3);
        packer.packByte((byte) 2);
        packer.packInt(param4);
        return data;
    }

    /**
     * Appends decoded ApproveBasicInfo items to size_ without clearing it, so callers should pass
     * an empty list. A failure midway leaves the items already decoded in size_, and the method
     * returns -90006 only if the service result was 0.
     */
    public static int __unpackGetCreateApproveList(ResponseNode _in_response, ArrayList<ApproveBasicInfo> size_) {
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
            // Rejects negative counts and counts above 10485760 before any item is decoded.
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                ApproveBasicInfo value1 = new ApproveBasicInfo();
                value1.unpackData(packer);
                size_.add(value1);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Blocking form with timeout 10000 and flush true.
     */
    public int getCreateApproveList(long timestamp, int param1, int param2, int param3, int param4, ArrayList<ApproveBasicInfo> size_) {
        return getCreateApproveList(timestamp, param1, param2, param3, param4, size_, 10000, true);
    }

    public int getCreateApproveList(long timestamp, int param1, int param2, int param3, int param4, ArrayList<ApproveBasicInfo> size_, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("ApproveSrv", "getCreateApproveList", __packGetCreateApproveList(timestamp, param1, param2, param3, param4), _out_timeout, _out_flush);
        return __unpackGetCreateApproveList(_in_response, size_);
    }

    /**
     * Same layout as __packGetCreateApproveList; only the method name passed to invoke differs.
     */
    public static byte[] __packGetMyApproveList(long timestamp, int param1, int param2, int status, int param4) {
        Packer packer = new Packer();
        int size = 6;
        size += Packer.sizeOfLong(timestamp);
        size += Packer.sizeOfInt(param1);
        size += Packer.sizeOfInt(param2);
        size += Packer.sizeOfInt(status);
        size += Packer.sizeOfInt(param4);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 5);
        packer.packByte((byte) 2);
        packer.packLong(timestamp);
        packer.packByte((byte) 2);
        packer.packInt(param1);
        packer.packByte((byte) 2);
        packer.packInt(param2);
        packer.packByte((byte) 2);
        packer.packInt(status);
        packer.packByte((byte) 2);
        packer.packInt(param4);
        return data;
    }

    /**
     * Decodes exactly like __unpackGetCreateApproveList, appending to size_ rather than replacing
     * its contents.
     */
    public static int __unpackGetMyApproveList(ResponseNode _in_response, ArrayList<ApproveBasicInfo> size_) {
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
                ApproveBasicInfo value1 = new ApproveBasicInfo();
                value1.unpackData(packer);
                size_.add(value1);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Blocking form with timeout 10000 and flush true.
     */
    public int getMyApproveList(long timestamp, int param1, int param2, int status, int param4, ArrayList<ApproveBasicInfo> size_) {
        return getMyApproveList(timestamp, param1, param2, status, param4, size_, 10000, true);
    }

    public int getMyApproveList(long timestamp, int param1, int param2, int status, int param4, ArrayList<ApproveBasicInfo> size_, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("ApproveSrv", "getMyApproveList", __packGetMyApproveList(timestamp, param1, param2, status, param4), _out_timeout, _out_flush);
        return __unpackGetMyApproveList(_in_response, size_);
    }

    /**
     * Base size 2 is the count byte plus the one tag before approveId.
     */
    public static byte[] __packIsDoneApprove(long approveId) {
        Packer packer = new Packer();
        int size = 2;
        size += Packer.sizeOfLong(approveId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(approveId);
        return data;
    }

    /**
     * Reads a count of at least 2, then two bool fields in order into isCreateApprove and
     * isDoneApprove. If the second field fails, the first holder has already been set.
     */
    public static int __unpackIsDoneApprove(ResponseNode _in_response, MutableBoolean isCreateApprove, MutableBoolean isDoneApprove) {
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
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 1)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            isCreateApprove.setValue(packer.unpackBool());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 1)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            isDoneApprove.setValue(packer.unpackBool());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Blocking form with timeout 10000 and flush true.
     */
    public int isDoneApprove(long approveId, MutableBoolean isCreateApprove, MutableBoolean isDoneApprove) {
        return isDoneApprove(approveId, isCreateApprove, isDoneApprove, 10000, true);
    }

    public int isDoneApprove(long approveId, MutableBoolean isCreateApprove, MutableBoolean isDoneApprove, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("ApproveSrv", "isDoneApprove", __packIsDoneApprove(approveId), _out_timeout, _out_flush);
        return __unpackIsDoneApprove(_in_response, isCreateApprove, isDoneApprove);
    }
}
