/*
 * Runs the "getAllBy" call of the "MultipleCustomize" service through one shared client. The
 * static pack method encodes the three arguments into a byte array sized to fit them exactly, and
 * invoke sends it. The static unpack method checks the transport code, reads the service's own int
 * result and then fills the caller's list with CustomizeCo entries. Callers get a status int back
 * and read the results from the list they passed in.
 */
package com.belrebex.protocol.customize;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class MultipleCustomizeClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile MultipleCustomizeClient uniqInstance;

    /**
     * Creates the shared instance lazily. The unlocked null check skips the lock once the instance
     * exists. The second check, made under the lock, stops two first callers from both
     * constructing one. The volatile field makes the finished instance visible to other threads.
     */
    public static MultipleCustomizeClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new MultipleCustomizeClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packGetAllBy(int param0, String param1, ArrayList<Long> orgIds) {
        Packer packer = new Packer();
        // Starts at 5 for the one-byte headers: the field count, three field tags and the list's
        // element tag. A null orgIds adds one byte, because it is written as a single zero byte
        // instead of an int count.
        int size = 5;
        size += Packer.sizeOfInt(param0);
        size += Packer.sizeOfString(param1);
        if (orgIds == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(orgIds.size());
            for (Long e0 : orgIds) {
                size += Packer.sizeOfLong(e0);
            }
        }
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packInt(param0);
        packer.packByte((byte) 3);
        packer.packString(param1);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        if (orgIds == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(orgIds.size());
            for (Long e0 : orgIds) {
                packer.packLong(e0);
            }
        }
        return data;
    }

    public static int __unpackGetAllBy(ResponseNode _in_response, ArrayList<CustomizeCo> list) {
        int result = _in_response.getRetcode();
        // A nonzero transport code is returned at once and leaves the list untouched.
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
                CustomizeCo value1 = new CustomizeCo();
                value1.unpackData(packer);
                list.add(value1);
            }
        } catch (PackException ex) {
            // If the body breaks after the service reported success, -90006 replaces the 0. If the
            // service had already reported an error, its code is returned, and the list keeps
            // whatever entries were read before the failure.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getAllBy(int param0, String param1, ArrayList<Long> orgIds, ArrayList<CustomizeCo> list) {
        return getAllBy(param0, param1, orgIds, list, 10000, true);
    }

    public int getAllBy(int param0, String param1, ArrayList<Long> orgIds, ArrayList<CustomizeCo> list, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("MultipleCustomize", "getAllBy", __packGetAllBy(param0, param1, orgIds), _out_timeout, _out_flush);
        return __unpackGetAllBy(_in_response, list);
    }
}
