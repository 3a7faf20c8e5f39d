/*
 * Calls getKfUrl on the CmssKfSrv service through AaceClient.invoke, sending one string id and
 * storing the string found in the reply into a KfUrlResult. __packGetKfUrl builds the request
 * bytes, getKfUrl sends them, and __unpackGetKfUrl turns the ResponseNode into a return code plus
 * the result value.
 */
package com.belrebex.protocol.cmsskfsrv;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.concurrent.locks.ReentrantLock;

public class CmssKfSrvClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile CmssKfSrvClient uniqInstance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check under the lock stops two racing threads from each
     * constructing one.
     */
    public static CmssKfSrvClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new CmssKfSrvClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packGetKfUrl(String kfId) {
        Packer packer = new Packer();
        // 2 covers the parameter-count byte and the string's type tag 3, so the array is exactly
        // the packed size.
        int size = 2;
        size += Packer.sizeOfString(kfId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 3);
        packer.packString(kfId);
        return data;
    }

    public static int __unpackGetKfUrl(ResponseNode _in_response, KfUrlResult kfUrlResult) {
        // A nonzero retcode is returned untouched and the payload is never read.
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The payload starts with the call's own result int; failing to read it gives -90006.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            kfUrlResult.setValue(packer.unpackString());
        } catch (PackException ex) {
            // A decode failure replaces only a zero result, so a nonzero result from the reply is
            // still returned when the value cannot be read.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getKfUrl(String kfId, KfUrlResult kfUrlResult) {
        return getKfUrl(kfId, kfUrlResult, 10000, true);
    }

    public int getKfUrl(String kfId, KfUrlResult kfUrlResult, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("CmssKfSrv", "getKfUrl", __packGetKfUrl(kfId), _out_timeout, _out_flush);
        return __unpackGetKfUrl(_in_response, kfUrlResult);
    }
}
