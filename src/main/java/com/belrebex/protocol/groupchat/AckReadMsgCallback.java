/*
 * Turns an "ackReadMsg" reply into a callback. __process collects the decoded longs in a new list
 * through GroupChatClient.__unpackAckReadMsg and hands the status code and that list to process.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class AckReadMsgCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        ArrayList<Long> arrayList = new ArrayList<>();
        int ret = GroupChatClient.__unpackAckReadMsg(response, arrayList);
        process(ret, arrayList);
    }

    protected abstract void process(int i, ArrayList<Long> arrayList);
}
