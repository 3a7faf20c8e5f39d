/*
 * Turns server pushes for the "IMSC" service into calls on three abstract methods. The constructor
 * registers one handler per push name with the shared AaceManager, so constructing a subclass
 * instance is enough to start receiving them. The forceDisconnect and renewLoginSession handlers
 * read a field-count byte and then tagged fields from the payload. The logoff handler reads
 * nothing. When decoding fails, the PackException is swallowed and the subclass method is not
 * called, so a malformed push is silently dropped.
 */
package com.belrebex.protocol.im.imsc;

import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

/**
 * Receives the IM server's session pushes (service "IMSC"); creating one registers it.
 */
public abstract class SCImpl {

    public SCImpl() {
        AaceManager manager = AaceManager.getInstance();
        manager.registerPush("IMSC", "forceDisconnect", new ResponseCallback() {
            @Override
            public void __process(ResponseNode response) {
                Packer packer = new Packer();
                packer.startUnpack(response.getRspdata());
                try {
                    // A count below 1 means the errcode field is absent, so the push is dropped
                    // without calling forceDisconnect.
                    if (packer.unpackByte() < 1)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    forceDisconnect(packer.unpackInt());
                } catch (PackException ex) {
                }
            }
        });
        manager.registerPush("IMSC", "renewLoginSession", new ResponseCallback() {
            @Override
            public void __process(ResponseNode response) {
                Packer packer = new Packer();
                packer.startUnpack(response.getRspdata());
                try {
                    // Both fields are required. A count of 1, for example, fails here and the
                    // renewal push is ignored.
                    if (packer.unpackByte() < 2)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    // The int is read before the byte array because the fields are decoded
                    // strictly in sequence. Swapping the reads would fail the tag checks.
                    int retryCount = packer.unpackInt();
                    if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 8))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    renewLoginSession(retryCount, packer.unpackBytes());
                } catch (PackException ex) {
                }
            }
        });
        manager.registerPush("IMSC", "logoff", new ResponseCallback() {
            @Override
            public void __process(ResponseNode response) {
                // The payload is never unpacked, so any content it carries is ignored.
                logoff();
            }
        });
    }

    public abstract void forceDisconnect(int errcode);

    public abstract void renewLoginSession(int retry_count, byte[] session);

    public abstract void logoff();
}
