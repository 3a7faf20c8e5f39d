/*
 * Turns a "getMsgByType" reply into a callback. __process gives
 * GroupChatClient.__unpackGetMsgByType an empty list and a boolean holder, then passes the status,
 * the list and the holder's value to process. If decoding stops early, the list holds only the
 * messages read before the failure.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;

import java.util.ArrayList;

public abstract class GetMsgByTypeCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        ArrayList<GroupMsgInfo> list = new ArrayList<>();
        MutableBoolean b_holder = new MutableBoolean();
        int ret = GroupChatClient.__unpackGetMsgByType(response, list, b_holder);
        process(ret, list, b_holder.getValue());
    }

    protected abstract void process(int code, ArrayList<GroupMsgInfo> list, boolean b);
}
