/*
 * Adapts an asynchronous reply to a typed callback. __process has
 * EnterpriseServeClient.__unpackServerList fill a fresh EntServerInfo, then hands the status code
 * and the object to the subclass's process.
 */
package com.belrebex.protocol.enterpriseserve;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.protocol.homepage.EntServerInfo;

public abstract class ServerListCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        EntServerInfo param = new EntServerInfo();
        int ret = EnterpriseServeClient.__unpackServerList(response, param);
        process(ret, param);
    }

    protected abstract void process(int ret, EntServerInfo param);
}
