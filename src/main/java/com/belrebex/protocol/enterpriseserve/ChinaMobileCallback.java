/*
 * Adapts an asynchronous reply to a typed callback. __process decodes the response into a fresh
 * ChinaMobileInfo through EnterpriseServeClient.__unpackChinaMobile and passes the status code and
 * that object to the subclass's process.
 */
package com.belrebex.protocol.enterpriseserve;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.protocol.homepage.ChinaMobileInfo;

public abstract class ChinaMobileCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        ChinaMobileInfo param = new ChinaMobileInfo();
        int ret = EnterpriseServeClient.__unpackChinaMobile(response, param);
        process(ret, param);
    }

    protected abstract void process(int ret, ChinaMobileInfo param);
}
