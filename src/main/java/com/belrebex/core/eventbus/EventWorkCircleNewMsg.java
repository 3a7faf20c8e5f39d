/*
 * Immutable wrapper around one NewMessageVO, fixed at construction and exposed only through its
 * getter, so receivers cannot swap the message it holds.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.circle.model.NewMessageVO;

public class EventWorkCircleNewMsg {
    private final NewMessageVO newMessageVO;

    public EventWorkCircleNewMsg(NewMessageVO newMessageVO) {
        this.newMessageVO = newMessageVO;
    }

    public NewMessageVO getNewMessageVO() {
        return newMessageVO;
    }
}
