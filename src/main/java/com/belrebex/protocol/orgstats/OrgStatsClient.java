/*
 * A single shared client for the OrgStats service's getOrgActiveInfo call. The static __pack
 * method encodes the three arguments, the instance method sends them with invoke, and the static
 * __unpack method turns the reply into an int status while writing the results into two
 * SignInResultHolders and a list supplied by the caller. Output parameters are filled in place, so
 * the caller must pass non-null holders and a list.
 */
package com.belrebex.protocol.orgstats;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.SignInResultHolder;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class OrgStatsClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile OrgStatsClient uniqInstance;

    /**
     * Double-checked locking: the volatile field lets threads skip the lock once the instance
     * exists, the second null check under the lock keeps two threads from each creating one, and
     * finally releases the lock even if the constructor throws.
     */
    public static OrgStatsClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            try {
                if (uniqInstance == null) {
                    uniqInstance = new OrgStatsClient();
                }
            } finally {
                uniqLock_.unlock();
            }
        }
        return uniqInstance;
    }

    public static byte[] __packGetOrgActiveInfo(long timestamp, boolean param1, int param2) {
        Packer packer = new Packer();
        // Four fixed bytes: one for the field count and one tag per argument; the boolean always
        // takes 1 byte, so the total is 4 + sizeOfLong(timestamp) + 1 + sizeOfInt(param2).
        int size = 4;
        size += Packer.sizeOfLong(timestamp);
        size += 1;
        size += Packer.sizeOfInt(param2);
        byte[] data = new byte[size];
        packer.startPack(data);
        // Field count 3, then tag 2 before the long, tag 1 before the boolean and tag 2 before the
        // int.
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(timestamp);
        packer.packByte((byte) 1);
        packer.packBool(param1);
        packer.packByte((byte) 2);
        packer.packInt(param2);
        return data;
    }

    public static int __unpackGetOrgActiveInfo(ResponseNode _in_response, SignInResultHolder clockin_users, SignInResultHolder clockin_rate, ArrayList<Integer> log_users) {
        // A nonzero transport return code is passed back as is, and the payload is not read at
        // all.
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The first int of the payload is the service's own result; if even that cannot be
            // read, the call reports -90006.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            // The reply body must carry at least three fields: two ints and a list of ints.
            if (packer.unpackByte() < 3)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            clockin_users.setValue(packer.unpackInt());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            clockin_rate.setValue(packer.unpackInt());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count20 = packer.unpackInt();
            if (count20 > 10485760 || count20 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Entries are appended to the caller's list, which is not cleared first, so reusing a
            // list mixes old and new values.
            for (int i20 = 0; i20 < count20; ++i20) {
                log_users.add(packer.unpackInt());
            }
        } catch (PackException ex) {
            // A decode failure becomes -90006 only when the service reported 0; if it reported,
            // say, 7, the call returns 7 and the holders and list keep whatever was read before
            // the failure.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getOrgActiveInfo(long timestamp, boolean param1, int param2, SignInResultHolder clockin_users, SignInResultHolder clockin_rate, ArrayList<Integer> log_users) {
        // Uses a timeout of 10000 and flush set to true.
        return getOrgActiveInfo(timestamp, param1, param2, clockin_users, clockin_rate, log_users, 10000, true);
    }

    public int getOrgActiveInfo(long timestamp, boolean param1, int param2, SignInResultHolder clockin_users, SignInResultHolder clockin_rate, ArrayList<Integer> log_users, int _out_timeout, boolean _out_flush) {
        // Packs the request, sends it to OrgStats.getOrgActiveInfo and decodes the reply into the
        // caller's output parameters.
        ResponseNode _in_response = invoke("OrgStats", "getOrgActiveInfo", __packGetOrgActiveInfo(timestamp, param1, param2), _out_timeout, _out_flush);
        return __unpackGetOrgActiveInfo(_in_response, clockin_users, clockin_rate, log_users);
    }
}
