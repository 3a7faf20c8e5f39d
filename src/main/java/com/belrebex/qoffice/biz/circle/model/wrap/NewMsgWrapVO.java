/*
 * Pairs two server lists from one reply: the new circle messages and the feed contents they
 * concern. Both are kept as passed, in final fields, and no matching between a message and its
 * content happens here.
 */
package com.belrebex.qoffice.biz.circle.model.wrap;

import com.belrebex.protocol.workcirclestruct.WorkCircleContent;
import com.belrebex.protocol.workcirclestruct.WorkCircleNewMessage;

import java.util.List;

/** The new circle messages and the feeds they are about. */
public class NewMsgWrapVO {
    private final List<WorkCircleNewMessage> messages;
    private final List<WorkCircleContent> contents;

    public NewMsgWrapVO(List<WorkCircleNewMessage> messages, List<WorkCircleContent> contents) {
        this.messages = messages;
        this.contents = contents;
    }

    public List<WorkCircleNewMessage> getMessages() {
        return messages;
    }

    public List<WorkCircleContent> getContents() {
        return contents;
    }
}
