/*
 * Unpacks a mute response with __unpackMute and gives the subclass one status, which is 0 only
 * when both getRetcode and the service returned 0.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class MuteCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        int ret = IcOpenAccountClient.__unpackMute(response);
        process(ret);
    }

    protected abstract void process(int status);
}
