/*
 * Base class for account search replies: __process fills a new list through
 * IcOpenAccountClient.__unpackSearchAccount and hands the status and list to process, which
 * receives the list even when the status is nonzero.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class SearchAccountCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        ArrayList<OpenAccount> results = new ArrayList<>();
        int ret = IcOpenAccountClient.__unpackSearchAccount(response, results);
        process(ret, results);
    }

    protected abstract void process(int status, ArrayList<OpenAccount> results);
}
