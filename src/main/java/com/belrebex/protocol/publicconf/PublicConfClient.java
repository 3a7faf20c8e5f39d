/*
 * Client for the PublicConf checkDomainData call: it packs one long argument, sends it through the
 * inherited invoke, and decodes the reply into a KfUrlResult and a string map supplied by the
 * caller. One shared instance comes from get(); the static __pack and __unpack methods hold the
 * wire format and can be called on their own.
 */
package com.belrebex.protocol.publicconf;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class PublicConfClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile PublicConfClient uniqInstance;

    public static PublicConfClient get() {
        // Double-checked creation: the volatile field lets callers skip the lock once set, and the
        // second check inside the lock stops two racing threads from each creating an instance.
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new PublicConfClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packCheckDomainData(long param0) {
        Packer packer = new Packer();
        int size = 2;
        size += Packer.sizeOfLong(param0);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(param0);
        return data;
    }

    public static int __unpackCheckDomainData(ResponseNode _in_response, KfUrlResult pcheckDomainData, TreeMap<String, String> ptreeMap) {
        int result = _in_response.getRetcode();
        // A nonzero code on the response is returned as is and the body is not read.
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            // -90006 marks a reply whose leading result int could not be read.
            return -90006;
        }

        try {
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            pcheckDomainData.setValue(packer.unpackString());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 5)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count10 = packer.unpackInt();
            // Rejects negative counts and anything over 10485760 entries before looping.
            if (count10 > 10485760 || count10 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i10 = 0; i10 < count10; ++i10) {
                // Entries go into the caller's map, which is not cleared first; a repeated key
                // keeps the later value.
                ptreeMap.put(packer.unpackString(), packer.unpackString());
            }
        } catch (PackException ex) {
            // A malformed body turns a zero result into -90006, but a nonzero service result is
            // returned unchanged; either way the outputs may already be partly filled.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int checkDomainData(long param0, KfUrlResult pcheckDomainData, TreeMap<String, String> ptreeMap) {
        // Defaults: a 10000 timeout and flush set to true.
        return checkDomainData(param0, pcheckDomainData, ptreeMap, 10000, true);
    }

    public int checkDomainData(long param0, KfUrlResult pcheckDomainData, TreeMap<String, String> ptreeMap, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("PublicConf", "checkDomainData", __packCheckDomainData(param0), _out_timeout, _out_flush);
        return __unpackCheckDomainData(_in_response, pcheckDomainData, ptreeMap);
    }
}
