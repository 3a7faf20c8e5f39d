/*
 * Client for three SalaryNote calls: list, getDetail and delSalaryRecord. Each call packs its
 * arguments with a static __pack method and sends them with the inherited invoke. The returned
 * response goes to a static __unpack method that returns an int result and fills any output object
 * the caller passed in. get() supplies one shared instance.
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class SalaryNoteClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile SalaryNoteClient uniqInstance;

    public static SalaryNoteClient get() {
        // Double-checked creation: the volatile field lets callers skip the lock once set, and the
        // inner check stops two threads from each building an instance.
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new SalaryNoteClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packList(long orgId) {
        Packer packer = new Packer();
        // Count byte plus the long's tag, then the long.
        int size = 2;
        size += Packer.sizeOfLong(orgId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        return data;
    }

    public static int __unpackList(ResponseNode _in_response, ArrayList<SalaryListCo> salaryListCos) {
        int result = _in_response.getRetcode();
        // Transport error codes are returned as is, with the output list left untouched.
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            // -90006: the leading result int was unreadable.
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // The single field must carry the list tag before the element count is read.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            // Negative counts and counts over 10485760 fail before any element is built.
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                SalaryListCo value1 = new SalaryListCo();
                // Each element decodes its own field count and tags from the shared packer
                // position; one bad element stops the loop, leaving the earlier ones in the list.
                value1.unpackData(packer);
                salaryListCos.add(value1);
            }
        } catch (PackException ex) {
            // A decode failure replaces only a zero result with -90006; a nonzero service result
            // survives, and the caller's list may hold a partial set.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int list(long orgId, ArrayList<SalaryListCo> salaryListCos) {
        // Defaults to a 10000 timeout with flush true.
        return list(orgId, salaryListCos, 10000, true);
    }

    public int list(long orgId, ArrayList<SalaryListCo> salaryListCos, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("SalaryNote", "list", __packList(orgId), _out_timeout, _out_flush);
        return __unpackList(_in_response, salaryListCos);
    }

    public static byte[] __packGetDetail(long wageId, long orgId, boolean param2) {
        Packer packer = new Packer();
        // Four fixed bytes: the count and three tags; the bool adds one byte below.
        int size = 4;
        size += Packer.sizeOfLong(wageId);
        size += Packer.sizeOfLong(orgId);
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(wageId);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 1);
        packer.packBool(param2);
        return data;
    }

    public static int __unpackGetDetail(ResponseNode _in_response, SalaryDetailCo res) {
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
            // The field must carry the struct tag before SalaryDetailCo decodes itself from the
            // packer.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            res.unpackData(packer);
        } catch (PackException ex) {
            // As in __unpackList, only a zero result becomes -90006, and res may be partly filled.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getDetail(long wageId, long orgId, boolean param2, SalaryDetailCo res) {
        return getDetail(wageId, orgId, param2, res, 10000, true);
    }

    public int getDetail(long wageId, long orgId, boolean param2, SalaryDetailCo res, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("SalaryNote", "getDetail", __packGetDetail(wageId, orgId, param2), _out_timeout, _out_flush);
        return __unpackGetDetail(_in_response, res);
    }

    public static byte[] __packDelSalaryRecord(long orgId, long wageId) {
        Packer packer = new Packer();
        // Three fixed bytes: the count and a tag for each long; orgId goes first here, unlike the
        // argument order of getDetail.
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(wageId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(wageId);
        return data;
    }

    public static int __unpackDelSalaryRecord(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        // Nothing after the result int is read, so this call fills no output object.
        return result;
    }

    public int delSalaryRecord(long orgId, long wageId) {
        return delSalaryRecord(orgId, wageId, 10000, true);
    }

    public int delSalaryRecord(long orgId, long wageId, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("SalaryNote", "delSalaryRecord", __packDelSalaryRecord(orgId, wageId), _out_timeout, _out_flush);
        return __unpackDelSalaryRecord(_in_response);
    }
}
