/*
 * Decodes server-pushed web status messages into two booleans and delivers them to the subclass
 * through notifyWebStatus. The push handler is registered with AaceManager as soon as an instance
 * is constructed.
 */
package com.belrebex.protocol.webstatus;

import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

/**
 * Receives the server's WebStatus pushes; creating one registers it.
 */
public abstract class WebStatusInterface {

    /**
     * Each construction calls registerPush again for the same service and push name; the anonymous
     * callback keeps a reference to this instance.
     */
    public WebStatusInterface() {
        AaceManager.getInstance().registerPush("WebStatus", "notifyWebStatus", new ResponseCallback() {
            @Override
            public void __process(ResponseNode response) {
                Packer packer = new Packer();
                packer.startUnpack(response.getRspdata());
                try {
                    // Push data has no leading result int and starts with the field count, which
                    // must cover both booleans. Any decode error is swallowed, so a malformed push
                    // never reaches notifyWebStatus.
                    if (packer.unpackByte() < 2)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 1))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    boolean isLogin = packer.unpackBool();
                    if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 1))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    boolean isNotify = packer.unpackBool();
                    notifyWebStatus(isLogin, isNotify);
                } catch (PackException ex) {
                }
            }
        });
    }

    protected abstract void notifyWebStatus(boolean isLogin, boolean isNotify);
}
