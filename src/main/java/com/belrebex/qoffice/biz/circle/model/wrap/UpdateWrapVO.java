/*
 * Carries one refresh reply from the server: the new feed records, an unread message count and the
 * latest new message. All three are set once by the constructor, kept in final fields and held in
 * the server's own types.
 */
package com.belrebex.qoffice.biz.circle.model.wrap;

import com.belrebex.protocol.workcirclestruct.WorkCircleInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleNewMessage;

import java.util.List;

/** The newest feeds since a time stamp, and the unread messages. */
public class UpdateWrapVO {
    private final List<WorkCircleInfo> infos;
    private final int msgNum;
    private final WorkCircleNewMessage newMessage;

    public UpdateWrapVO(long stamp, List<Long> deletedFeedIds, List<WorkCircleInfo> infos, int msgNum, WorkCircleNewMessage newMessage) {
        this.infos = infos;
        this.msgNum = msgNum;
        this.newMessage = newMessage;
    }

    public List<WorkCircleInfo> getInfos() {
        return infos;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public WorkCircleNewMessage getNewMessage() {
        return newMessage;
    }
}
