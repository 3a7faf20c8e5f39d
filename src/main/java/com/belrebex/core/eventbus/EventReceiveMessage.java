/*
 * Carries a conversation id with a list of MessageVo, flags and a count for that batch, and an
 * error code.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.List;

public class EventReceiveMessage {
    public String cid;
    public List<MessageVo> list;
    public boolean isInit;
    public boolean isAdd;
    public int addOldCounts;
    public boolean isFlat;
    public int errorCode;
}
