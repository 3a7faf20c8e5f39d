/*
 * Client singleton for the WorkNum service, with two calls, getNums and getNum. Each is offered
 * either with a default timeout argument of 10000 and flush true, or with explicit values.
 * Arguments go through a static __pack method into a byte array sized in advance, then through the
 * inherited invoke(), and a static __unpack method decodes the response into the caller's map or
 * holder. Unlike WorkingTrackClient, the result code is read separately from the output. So when
 * decoding fails after a nonzero service result, that result is returned instead of -90006.
 */
package com.belrebex.protocol.worknum;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.SignInResultHolder;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class WorkNumClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile WorkNumClient uniqInstance;

    /**
     * Same double-checked locking pattern as WorkingTrackClient.get(), relying on the volatile
     * field and the second null check.
     */
    public static WorkNumClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new WorkNumClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packGetNums(ArrayList<Integer> dataIds, long clientTime) {
        Packer packer = new Packer();
        // One count byte, plus list tag 4, element tag 2 and long tag 2, gives 4 before the
        // values.
        int size = 4;
        if (dataIds == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(dataIds.size());
            // Elements are unboxed for both sizing and packing, so each one must be non-null.
            for (Integer e0 : dataIds) {
                size += Packer.sizeOfInt(e0);
            }
        }
        size += Packer.sizeOfLong(clientTime);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        // A null list is sent as one zero byte where the count would be, matching the 1 added to
        // size above.
        if (dataIds == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(dataIds.size());
            for (Integer e0 : dataIds) {
                packer.packInt(e0);
            }
        }
        packer.packByte((byte) 2);
        packer.packLong(clientTime);
        return data;
    }

    public static int __unpackGetNums(ResponseNode _in_response, TreeMap<Integer, Integer> respvo) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // Only a failure to read the service result itself always returns -90006.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // The output is tagged 5 and holds a count followed by that many int key/value pairs.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 5)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                // Java evaluates arguments left to right, so the key is read before the value.
                // Entries are added to whatever respvo already holds, and a repeated key keeps the
                // last value read.
                respvo.put(packer.unpackInt(), packer.unpackInt());
            }
        } catch (PackException ex) {
            // When the service result is nonzero, the decode error is swallowed and that result is
            // returned, possibly with respvo partly filled. With a result of 0, the error becomes
            // -90006.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getNums(ArrayList<Integer> dataIds, long clientTime, TreeMap<Integer, Integer> respvo) {
        return getNums(dataIds, clientTime, respvo, 10000, true);
    }

    public int getNums(ArrayList<Integer> dataIds, long clientTime, TreeMap<Integer, Integer> respvo, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkNum", "getNums", __packGetNums(dataIds, clientTime), _out_timeout, _out_flush);
        return __unpackGetNums(_in_response, respvo);
    }

    public static byte[] __packGetNum(int dataId, long clientTime) {
        Packer packer = new Packer();
        // One count byte plus two type bytes, both tag 2, plus the variable int and long sizes.
        int size = 3;
        size += Packer.sizeOfInt(dataId);
        size += Packer.sizeOfLong(clientTime);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packInt(dataId);
        packer.packByte((byte) 2);
        packer.packLong(clientTime);
        return data;
    }

    public static int __unpackGetNum(ResponseNode _in_response, SignInResultHolder respvo) {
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
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The holder receives the value only when both checks before it pass.
            respvo.setValue(packer.unpackInt());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getNum(int dataId, long clientTime, SignInResultHolder respvo) {
        return getNum(dataId, clientTime, respvo, 10000, true);
    }

    public int getNum(int dataId, long clientTime, SignInResultHolder respvo, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkNum", "getNum", __packGetNum(dataId, clientTime), _out_timeout, _out_flush);
        return __unpackGetNum(_in_response, respvo);
    }
}
