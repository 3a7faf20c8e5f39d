/*
 * Adapts a checkcodeLogin reply: IMLoginClient.__unpackCheckcodeLogin fills a fresh LoginStruct,
 * and process receives the status code with that struct, which is empty or only partly filled
 * whenever the code is nonzero.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class CheckcodeLoginCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        LoginStruct loginStruct = new LoginStruct();
        int ret = IMLoginClient.__unpackCheckcodeLogin(response, loginStruct);
        process(ret, loginStruct);
    }

    protected abstract void process(int errCode, LoginStruct loginStruct);
}
