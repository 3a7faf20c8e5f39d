/*
 * Turns a getSingleMsgByType response into a typed callback. Each response is unpacked into a new
 * record list and flag, and the subclass gets the result code along with both.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;

import java.util.ArrayList;

public abstract class GetSingleMsgByTypeCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        ArrayList<OfflineMsgRecord> list = new ArrayList<>();
        MutableBoolean b_holder = new MutableBoolean();
        int ret = OfflineMsgClient.__unpackGetSingleMsgByType(response, list, b_holder);
        // process runs even when ret is nonzero, so a subclass must check code before it relies on
        // list or b.
        process(ret, list, b_holder.getValue());
    }

    protected abstract void process(int code, ArrayList<OfflineMsgRecord> list, boolean b);
}
