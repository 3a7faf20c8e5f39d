/*
 * Requests a user's left and use counts from the AACE service "AccountLeft" and decodes the reply.
 * A shared, lazily created client comes from get(). async_getUserLeftCount packs a request with no
 * arguments and hands it to asyncCall. The callback later passes the response to
 * __unpackGetUserLeftCount, which fills two holders and returns an int code.
 */
package com.belrebex.protocol.accountleft;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.SignInResultHolder;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.concurrent.locks.ReentrantLock;

public class AccountLeftClient extends AaceClient {

    /**
     * Guards first creation in get(); it is taken only while uniqInstance is still null.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile so a thread that reads it as non-null outside the lock also sees the fully built
     * client.
     */
    private static volatile AccountLeftClient uniqInstance;

    /**
     * Double-checked: the second null test under the lock stops two threads that both saw null
     * from each building a client.
     */
    public static AccountLeftClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new AccountLeftClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * The request has no arguments, so the one-byte buffer holds only a field count of 0.
     */
    public static byte[] __packGetUserLeftCount() {
        Packer packer = new Packer();
        int size = 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 0);
        return data;
    }

    /**
     * Returns a nonzero transport retcode unchanged. Otherwise it reads the service result int,
     * then a field count of at least 2 and two int fields into left and use. An unreadable result
     * int gives -90006. A bad later field gives -90006 only when the result was 0; otherwise the
     * service's own code comes back and the holders may be unset.
     */
    public static int __unpackGetUserLeftCount(ResponseNode _in_response, SignInResultHolder left, SignInResultHolder use) {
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
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            left.setValue(packer.unpackInt());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            use.setValue(packer.unpackInt());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Uses timeout 10000 and flush true.
     */
    public boolean async_getUserLeftCount(GetUserLeftCountCallback callback) {
        return async_getUserLeftCount(callback, 10000, true);
    }

    /**
     * Returns what asyncCall reports; the decoded answer arrives later through callback.
     */
    public boolean async_getUserLeftCount(GetUserLeftCountCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("AccountLeft", "getUserLeftCount", __packGetUserLeftCount(), callback, _out_timeout, _out_flush);
    }
}
