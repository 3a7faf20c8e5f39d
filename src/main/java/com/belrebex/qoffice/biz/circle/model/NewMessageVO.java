package com.belrebex.qoffice.biz.circle.model;

/** The unread circle messages: how many, and who sent the last one. */
public class NewMessageVO {
    private int newMsgCount;
    private SimpleUser lastUser;

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public void setLastUser(SimpleUser lastUser) {
        this.lastUser = lastUser;
    }
}
