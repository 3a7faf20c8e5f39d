/*
 * Extra data of a text message: an optional quoted ReplyVo, an at-all flag and a list of mention
 * strings, all read and written through plain getters and setters.
 */
package com.belrebex.qoffice.biz.im.model;

import java.util.List;

public class TextVo {
    private ReplyVo reply;
    private boolean atAll;
    private List<String> atList;

    public ReplyVo getReply() {
        return reply;
    }

    public void setReply(ReplyVo reply) {
        this.reply = reply;
    }

    public boolean isAtAll() {
        return atAll;
    }

    public void setAtAll(boolean atAll) {
        this.atAll = atAll;
    }

    public List<String> getAtList() {
        return atList;
    }

    public void setAtList(List<String> atList) {
        this.atList = atList;
    }
}
