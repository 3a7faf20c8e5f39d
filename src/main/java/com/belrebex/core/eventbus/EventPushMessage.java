/*
 * Describes one pushed message: the MessageVo, its conversation type, title and unread count, a
 * clearCid string, and the security, at and reply flags.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

public class EventPushMessage {
    public String clearCid;
    public MessageVo messageVo;
    public int conversationType;
    public String title;
    public int unreadCount;
    public boolean isSecurity;
    public boolean isAt;
    public boolean isReply;
}
