/*
 * Decodes a response with IMLoginClient.__unpackScanTwoDimensionCode, which fills a KfUrlResult
 * holder; the returned code and the holder's string value then go to the subclass's process.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class ScanTwoDimensionCodeCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        KfUrlResult desc_holder = new KfUrlResult();
        int ret = IMLoginClient.__unpackScanTwoDimensionCode(response, desc_holder);
        process(ret, desc_holder.getValue());
    }

    protected abstract void process(int errCode, String desc);
}
