/*
 * Turns a "sendMsg" reply into a callback. __process lets GroupChatClient.__unpackSendMsg fill two
 * LongHolders, then passes the status code and their values, the message id and the send time, to
 * process. On a nonzero code the holders may not have been set.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class SendMsgCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        LongHolder msgId_holder = new LongHolder();
        LongHolder sendTime_holder = new LongHolder();
        int ret = GroupChatClient.__unpackSendMsg(response, msgId_holder, sendTime_holder);
        process(ret, msgId_holder.getValue(), sendTime_holder.getValue());
    }

    protected abstract void process(int code, long msgId, long sendTime);
}
