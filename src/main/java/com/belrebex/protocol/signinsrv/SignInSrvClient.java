/*
 * Client for the SignInSrv service's newAutomaticSign call. __packNewAutomaticSign builds the
 * request, async_newAutomaticSign sends it through the inherited asyncCall, and the static
 * __unpackNewAutomaticSign turns a ResponseNode into an int result while filling a
 * SignInResultHolder and a LongHolder. get() hands out one shared instance, created lazily under a
 * lock and published through a volatile field.
 */
package com.belrebex.protocol.signinsrv;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.holder.SignInResultHolder;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.concurrent.locks.ReentrantLock;

public class SignInSrvClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile SignInSrvClient uniqInstance;

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two racing threads from each building one.
     */
    public static SignInSrvClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new SignInSrvClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * The call takes no arguments, so the whole request body is the single field-count byte 0.
     */
    public static byte[] __packNewAutomaticSign() {
        Packer packer = new Packer();
        int size = 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 0);
        return data;
    }

    public static int __unpackNewAutomaticSign(ResponseNode _in_response, SignInResultHolder success, LongHolder signTime) {
        // A nonzero transport retcode is returned unchanged and the body is never read.
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The body opens with the service's own int result; a body too short for even that
            // yields -90006.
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
            success.setValue(packer.unpackInt());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            signTime.setValue(packer.unpackLong());
        } catch (PackException ex) {
            // Decode errors in the outputs become -90006 only when the service reported 0;
            // otherwise the nonzero service result is returned, and success may already be set
            // even if signTime failed.
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_newAutomaticSign(NewAutomaticSignCallback callback) {
        return asyncCall("SignInSrv", "newAutomaticSign", __packNewAutomaticSign(), callback, 10000, true);
    }
}
