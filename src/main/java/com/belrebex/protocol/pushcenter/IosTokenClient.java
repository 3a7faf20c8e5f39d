/*
 * Client for three IosToken calls (setPushType, uploadDevToken, clearDevToken), all sent with the
 * inherited asyncCall. Each call has a static __pack method that builds the request bytes, a
 * static __unpack method that turns the reply into one int, and two async_ overloads. The matching
 * callback class's __process calls that __unpack method and passes its result on. get() returns
 * one shared instance.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.concurrent.locks.ReentrantLock;

public class IosTokenClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile IosTokenClient uniqInstance;

    public static IosTokenClient get() {
        // Double-checked creation: the volatile field lets callers skip the lock once set, and the
        // second check inside the lock keeps racing threads from building two instances.
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new IosTokenClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packSetPushType(int param0) {
        Packer packer = new Packer();
        // Count byte plus one type tag, then the int itself.
        int size = 2;
        size += Packer.sizeOfInt(param0);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packInt(param0);
        return data;
    }

    public static int __unpackSetPushType(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        // A nonzero code on the response is returned without reading the body.
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            // -90006 means the reply had no readable result int; otherwise that int is the
            // method's result, and nothing after it is read.
            return -90006;
        }

        return result;
    }

    public boolean async_setPushType(int param0, SetPushTypeCallback callback) {
        // Uses a 10000 timeout and flush true; the boolean is whatever asyncCall returns.
        return async_setPushType(param0, callback, 10000, true);
    }

    public boolean async_setPushType(int param0, SetPushTypeCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IosToken", "setPushType", __packSetPushType(param0), callback, _out_timeout, _out_flush);
    }

    public static byte[] __packUploadDevToken(String pushId, short param1, short param2, short pushServerType) {
        Packer packer = new Packer();
        // Five fixed bytes: the field count and one type tag for each of the four arguments; the
        // tags written below must stay in this argument order.
        int size = 5;
        size += Packer.sizeOfString(pushId);
        size += Packer.sizeOfShort(param1);
        size += Packer.sizeOfShort(param2);
        size += Packer.sizeOfShort(pushServerType);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        packer.packString(pushId);
        packer.packByte((byte) 2);
        packer.packShort(param1);
        packer.packByte((byte) 2);
        packer.packShort(param2);
        packer.packByte((byte) 2);
        packer.packShort(pushServerType);
        return data;
    }

    public static int __unpackUploadDevToken(ResponseNode _in_response) {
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

    public boolean async_uploadDevToken(String pushId, short param1, short param2, short pushServerType, UploadDevTokenCallback callback) {
        return async_uploadDevToken(pushId, param1, param2, pushServerType, callback, 10000, true);
    }

    public boolean async_uploadDevToken(String pushId, short param1, short param2, short pushServerType, UploadDevTokenCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IosToken", "uploadDevToken", __packUploadDevToken(pushId, param1, param2, pushServerType), callback, _out_timeout, _out_flush);
    }

    public static byte[] __packClearDevToken(boolean param0) {
        Packer packer = new Packer();
        int size = 2;
        // The bool value takes one byte, so this request is always three bytes long.
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 1);
        packer.packBool(param0);
        return data;
    }

    public static int __unpackClearDevToken(ResponseNode _in_response) {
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

    public boolean async_clearDevToken(boolean param0, ClearDevTokenCallback callback) {
        // Same defaults as the other async_ overloads: a 10000 timeout and flush true.
        return async_clearDevToken(param0, callback, 10000, true);
    }

    public boolean async_clearDevToken(boolean param0, ClearDevTokenCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("IosToken", "clearDevToken", __packClearDevToken(param0), callback, _out_timeout, _out_flush);
    }
}
