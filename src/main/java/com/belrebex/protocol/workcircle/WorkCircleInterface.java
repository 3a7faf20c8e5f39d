/*
 * Turns each WorkCircle notifyMsg push from AaceManager into a typed call. The callback built here
 * decodes the raw response bytes into a user id, a time and a type, and passes them to the
 * subclass's notifyMsg. If any field is missing or has the wrong type tag, a PackException ends
 * decoding and notifyMsg is not called for that push.
 */
package com.belrebex.protocol.workcircle;

import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

/**
 * Receives the server's WorkCircle pushes; creating one registers it.
 */
public abstract class WorkCircleInterface {

    public WorkCircleInterface() {
        AaceManager.getInstance().registerPush("WorkCircle", "notifyMsg", new ResponseCallback() {
            @Override
            public void __process(ResponseNode response) {
                // A new Packer is built for each push, so every decode starts at the first byte of
                // that push's data.
                Packer packer = new Packer();
                packer.startUnpack(response.getRspdata());
                try {
                    // The leading byte is the field count. At least 3 are needed for uid, time and
                    // type; fields past the third are never read.
                    if (packer.unpackByte() < 3)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    // Each value is preceded by a type tag. All three must match 2, the tag the
                    // structs in this program write before int and long fields.
                    if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    long uid = packer.unpackLong();
                    if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    long time = packer.unpackLong();
                    if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    int type = packer.unpackInt();
                    // Reached only when all three fields decoded; the empty catch drops any push
                    // that fails a check.
                    notifyMsg(uid, time, type);
                } catch (PackException ex) {
                }
            }
        });
    }

    protected abstract void notifyMsg(long uid, long time, int type);
}
