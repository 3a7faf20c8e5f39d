/*
 * Collects the devices of a getGuardDevice reply into a list created here, so process never gets a
 * null list. The list is empty after a transport error and may be partial when decoding fails with
 * code -90006.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetGuardDeviceCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        ArrayList<GuardDevice> devices = new ArrayList<>();
        int ret = IMLoginClient.__unpackGetGuardDevice(response, devices);
        process(ret, devices);
    }

    protected abstract void process(int errCode, ArrayList<GuardDevice> devices);
}
