/*
 * Decodes a response into a fresh LoginStruct via IMLoginClient.__unpackNewPasswdLogin, then calls
 * the subclass's process with the returned code and that struct, which is passed whatever the code
 * is.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class NewPasswdLoginCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        LoginStruct login = new LoginStruct();
        int ret = IMLoginClient.__unpackNewPasswdLogin(response, login);
        process(ret, login);
    }

    protected abstract void process(int errCode, LoginStruct login);
}
