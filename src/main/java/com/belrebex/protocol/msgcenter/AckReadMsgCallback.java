/*
 * Decodes an ackReadMsg reply with SingleChatClient.__unpackAckReadMsg, which yields the transport
 * code if nonzero and otherwise the server's int result, then passes it to process.
 */
package com.belrebex.protocol.msgcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class AckReadMsgCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        int ret = SingleChatClient.__unpackAckReadMsg(response);
        process(ret);
    }

    protected abstract void process(int i);
}
