/*
 * Client stubs for two calls to the ClockStat service through AaceClient.invoke. Each call has a
 * static __pack method that builds the request body in an exactly sized byte array, and a static
 * __unpack method that turns the response into a return code and fills a caller-supplied holder.
 * The instance methods join the two around invoke, by default with a timeout value of 10000 and
 * flush set to true. get() lazily creates one shared instance.
 */
package com.belrebex.protocol.clockstat;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class ClockStatClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile ClockStatClient uniqInstance;

    /**
     * Double-checked creation: the volatile field makes the constructed instance visible to other
     * threads, and the lock lets only one thread create it.
     */
    public static ClockStatClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new ClockStatClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packGetTeamStatByDayBatch(long orgId, ArrayList<Long> uids, String day) {
        Packer packer = new Packer();
        // The 5 counts the field-count byte and the tags 2, 4, 2 and 3, and a null uids list costs
        // 1 for its zero count. For example, with uids null the size is 5 + sizeOfLong(orgId) + 1
        // + sizeOfString(day).
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        if (uids == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(uids.size());
            for (Long e0 : uids) {
                size += Packer.sizeOfLong(e0);
            }
        }
        size += Packer.sizeOfString(day);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        if (uids == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(uids.size());
            for (Long e0 : uids) {
                packer.packLong(e0);
            }
        }
        packer.packByte((byte) 3);
        packer.packString(day);
        return data;
    }

    public static int __unpackGetTeamStatByDayBatch(ResponseNode _in_response, TreeMap<Long, TeamStat> map) {
        int result = _in_response.getRetcode();
        // A nonzero return code from the response is passed straight back, and the body is never
        // read.
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The body starts with the call's own result int. If even that cannot be read, the
            // method returns -90006.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 5)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            // Counts below 0 or above 10485760 are rejected as a length error before any entry is
            // read.
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                Long key1 = packer.unpackLong();
                TeamStat value2 = new TeamStat();
                value2.unpackData(packer);
                // Entries go into the caller's map without clearing it first. A repeated key keeps
                // the later value, and entries put before a decode error stay in the map.
                map.put(key1, value2);
            }
        } catch (PackException ex) {
            // A decode error maps to -90006 only when the result read earlier was 0; a nonzero
            // result is returned unchanged.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getTeamStatByDayBatch(long orgId, ArrayList<Long> uids, String day, TreeMap<Long, TeamStat> map) {
        return getTeamStatByDayBatch(orgId, uids, day, map, 10000, true);
    }

    public int getTeamStatByDayBatch(long orgId, ArrayList<Long> uids, String day, TreeMap<Long, TeamStat> map, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("ClockStat", "getTeamStatByDayBatch", __packGetTeamStatByDayBatch(orgId, uids, day), _out_timeout, _out_flush);
        return __unpackGetTeamStatByDayBatch(_in_response, map);
    }

    public static byte[] __packCheckOrgPermission(long orgId) {
        Packer packer = new Packer();
        // The 2 is the field-count byte plus the long's tag.
        int size = 2;
        size += Packer.sizeOfLong(orgId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        return data;
    }

    public static int __unpackCheckOrgPermission(ResponseNode _in_response, MutableBoolean hasPermission) {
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
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 1)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // hasPermission is left unchanged if decoding fails before this line.
            hasPermission.setValue(packer.unpackBool());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int checkOrgPermission(long orgId, MutableBoolean hasPermission) {
        return checkOrgPermission(orgId, hasPermission, 10000, true);
    }

    public int checkOrgPermission(long orgId, MutableBoolean hasPermission, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("ClockStat", "checkOrgPermission", __packCheckOrgPermission(orgId), _out_timeout, _out_flush);
        return __unpackCheckOrgPermission(_in_response, hasPermission);
    }
}
