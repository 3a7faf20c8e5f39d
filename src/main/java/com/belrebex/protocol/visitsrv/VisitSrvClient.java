/*
 * Client for five VisitSrv calls: getVisitConf fills a MutableBoolean, while getVisitByCode,
 * getVisitDetail, addVisit and getVisitRecords fill VisitFullInfo objects. Static __pack methods
 * build each request, which invoke sends with a timeout of 10000 and flush true. The helpers
 * response, expect and unpackVisit carry the shared decoding. Each decoder returns a nonzero
 * transport retcode, else a nonzero service result, else -90006 on any decode error, else 0.
 */
package com.belrebex.protocol.visitsrv;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.protocol.visitsrvstruct.VisitFullInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class VisitSrvClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile VisitSrvClient uniqInstance;

    /**
     * Double-checked creation: the second null test inside the lock keeps racing threads from
     * building two instances, and volatile publishes the finished one.
     */
    public static VisitSrvClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new VisitSrvClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /** The response's packer at its result; null when the call was refused. */
    private static Packer response(ResponseNode _in_response) {
        if (_in_response.getRetcode() != 0) {
            return null;
        }
        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        return packer;
    }

    /**
     * Reads the next field's type and throws the same type-mismatch PackException the decoders
     * already catch, so each caller needs only its one catch.
     */
    private static void expect(Packer packer, int type) throws PackException {
        if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    /**
     * Shared decoder for the calls whose only output is a VisitFullInfo; the result int is read
     * inside the try, so a body too short for it also yields -90006.
     */
    private static int unpackVisit(ResponseNode _in_response, VisitFullInfo info) {
        try {
            Packer packer = response(_in_response);
            if (packer == null) return _in_response.getRetcode();
            int result = packer.unpackInt();
            if (result != 0) return result;
            packer.unpackByte();
            expect(packer, 6);
            info.unpackData(packer);
        } catch (PackException ex) {
            return -90006;
        }
        return 0;
    }

    public static byte[] __packGetVisitConf(long orgId) {
        Packer packer = new Packer();
        // 2 bytes cover the field count and the type byte before orgId, plus the long's packed
        // size.
        byte[] data = new byte[2 + Packer.sizeOfLong(orgId)];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        return data;
    }

    public static int __unpackGetVisitConf(ResponseNode _in_response, MutableBoolean isReceptionist) {
        try {
            Packer packer = response(_in_response);
            if (packer == null) return _in_response.getRetcode();
            int result = packer.unpackInt();
            if (result != 0) return result;
            packer.unpackByte();
            expect(packer, 1);
            isReceptionist.setValue(packer.unpackBool());
        } catch (PackException ex) {
            return -90006;
        }
        return 0;
    }

    public int getVisitConf(long orgId, MutableBoolean isReceptionist) {
        // This is the only overload, so getVisitConf always sends with a timeout of 10000 and
        // flush true.
        return __unpackGetVisitConf(invoke("VisitSrv", "getVisitConf", __packGetVisitConf(orgId), 10000, true), isReceptionist);
    }

    public static byte[] __packGetVisitByCode(long orgId, String code) {
        Packer packer = new Packer();
        // 3 is the count byte plus one type byte each before orgId and code.
        byte[] data = new byte[3 + Packer.sizeOfLong(orgId) + Packer.sizeOfString(code)];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(code);
        return data;
    }

    public static int __unpackGetVisitByCode(ResponseNode _in_response, VisitFullInfo info) {
        return unpackVisit(_in_response, info);
    }

    public int getVisitByCode(long orgId, String code, VisitFullInfo info) {
        return __unpackGetVisitByCode(invoke("VisitSrv", "getVisitByCode", __packGetVisitByCode(orgId, code), 10000, true), info);
    }

    public static byte[] __packGetVisitDetail(long orgId, long visitId) {
        Packer packer = new Packer();
        // 3 is the count byte plus one type byte before each of the two longs.
        byte[] data = new byte[3 + Packer.sizeOfLong(orgId) + Packer.sizeOfLong(visitId)];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(visitId);
        return data;
    }

    public static int __unpackGetVisitDetail(ResponseNode _in_response, VisitFullInfo info) {
        return unpackVisit(_in_response, info);
    }

    public int getVisitDetail(long orgId, long visitId, VisitFullInfo info) {
        return __unpackGetVisitDetail(invoke("VisitSrv", "getVisitDetail", __packGetVisitDetail(orgId, visitId), 10000, true), info);
    }

    public static byte[] __packAddVisit(long orgId, String name, String phone) {
        Packer packer = new Packer();
        // 4 is the count byte plus one type byte before each of the three arguments.
        byte[] data = new byte[4 + Packer.sizeOfLong(orgId) + Packer.sizeOfString(name) + Packer.sizeOfString(phone)];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(name);
        packer.packByte((byte) 3);
        packer.packString(phone);
        return data;
    }

    public static int __unpackAddVisit(ResponseNode _in_response, VisitFullInfo info) {
        return unpackVisit(_in_response, info);
    }

    public int addVisit(long orgId, String name, String phone, VisitFullInfo info) {
        return __unpackAddVisit(invoke("VisitSrv", "addVisit", __packAddVisit(orgId, name, phone), 10000, true), info);
    }

    public static byte[] __packGetVisitRecords(long orgId) {
        // Takes the same single orgId argument as getVisitConf, so it reuses that request layout
        // unchanged.
        return __packGetVisitConf(orgId);
    }

    public static int __unpackGetVisitRecords(ResponseNode _in_response, ArrayList<VisitFullInfo> visits) {
        try {
            Packer packer = response(_in_response);
            if (packer == null) return _in_response.getRetcode();
            int result = packer.unpackInt();
            if (result != 0) return result;
            packer.unpackByte();
            // The list field must carry type 4; its int length then drives the loop below.
            expect(packer, 4);
            // A zero or negative length adds nothing. Entries are appended to the caller's list
            // without clearing it, so earlier items stay, and a failure part-way leaves the
            // entries read so far.
            for (int i = packer.unpackInt(); i > 0; i--) {
                VisitFullInfo info = new VisitFullInfo();
                info.unpackData(packer);
                visits.add(info);
            }
        } catch (PackException ex) {
            return -90006;
        }
        return 0;
    }

    /**
     * visits must be non-null whenever the reply holds entries, because decoding appends to it.
     */
    public int getVisitRecords(long orgId, ArrayList<VisitFullInfo> visits) {
        return __unpackGetVisitRecords(invoke("VisitSrv", "getVisitRecords", __packGetVisitRecords(orgId), 10000, true), visits);
    }
}
