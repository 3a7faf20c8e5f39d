package com.belrebex.qoffice.biz.im.model;

/**
 * A recall notice from the server: which message was recalled and by whom.
 */
public class RevokeMessageVo extends MessageVo {
    public long revokeMsgId;
    public String userName;
}
