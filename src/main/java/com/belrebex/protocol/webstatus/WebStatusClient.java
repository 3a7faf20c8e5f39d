/*
 * Asynchronous client for the WebStatus service. Each async_ method packs its arguments and hands
 * them to asyncCall along with a callback, and returns asyncCall's boolean. The matching callback
 * class later decodes the ResponseNode through the static __unpack method. The short overloads
 * fill in a timeout of 10000 and flush set to true, and the shared instance comes from get().
 */
package com.belrebex.protocol.webstatus;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.concurrent.locks.ReentrantLock;

public class WebStatusClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile WebStatusClient uniqInstance;

    /**
     * Double-checked creation under the lock; the finally block releases the lock even if the
     * constructor throws.
     */
    public static WebStatusClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            try {
                if (uniqInstance == null) {
                    uniqInstance = new WebStatusClient();
                }
            } finally {
                uniqLock_.unlock();
            }
        }
        return uniqInstance;
    }

    public static byte[] __packSetNotify(boolean isNotify) {
        Packer packer = new Packer();
        // Two tag bytes (parameter count and the boolean's type) plus one byte for the boolean
        // value.
        int size = 2;
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 1);
        packer.packBool(isNotify);
        return data;
    }

    public static int __unpackSetNotify(ResponseNode _in_response) {
        // A nonzero transport retcode is returned as is, and nothing is read from the response
        // body.
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The body opens with the server's result int, which becomes the return value; a body
            // too short to hold it gives -90006.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    public boolean async_setNotify(boolean isNotify, SetNotifyCallback callback) {
        return async_setNotify(isNotify, callback, 10000, true);
    }

    public boolean async_setNotify(boolean isNotify, SetNotifyCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("WebStatus", "setNotify", __packSetNotify(isNotify), callback, _out_timeout, _out_flush);
    }

    public static byte[] __packGetNotify() {
        Packer packer = new Packer();
        // A call with no parameters is a single zero count byte.
        int size = 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 0);
        return data;
    }

    public static int __unpackGetNotify(ResponseNode _in_response, MutableBoolean isNotify) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        // The output is decoded even when the server's result is nonzero, and a decode failure
        // then returns that result instead of -90006. For example, result 5 with a missing output
        // byte returns 5 and leaves isNotify unset.
        try {
            // The output count byte must announce at least the one boolean.
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 1)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            isNotify.setValue(packer.unpackBool());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_getNotify(GetNotifyCallback callback) {
        return async_getNotify(callback, 10000, true);
    }

    public boolean async_getNotify(GetNotifyCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("WebStatus", "getNotify", __packGetNotify(), callback, _out_timeout, _out_flush);
    }

    public static byte[] __packKickOut() {
        Packer packer = new Packer();
        int size = 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 0);
        return data;
    }

    public static int __unpackKickOut(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // kickOut has no outputs, so the result int is the whole answer.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    public boolean async_kickOut(KickOutCallback callback) {
        return async_kickOut(callback, 10000, true);
    }

    public boolean async_kickOut(KickOutCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("WebStatus", "kickOut", __packKickOut(), callback, _out_timeout, _out_flush);
    }
}
