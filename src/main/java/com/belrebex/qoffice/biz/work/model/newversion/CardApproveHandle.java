/*
 * Mutable data holder for one approval item: an id, the sender's name, a type description, a list
 * of next approvers, a single next recipient and a gone flag. The constructor only sets gone to
 * false, so every other field stays null until its setter runs. ANSWER_AGREE and ANSWER_REJECT are
 * the int codes 1 and 2, and nothing in this class reads them.
 */
package com.belrebex.qoffice.biz.work.model.newversion;

import com.belrebex.protocol.approvestruct.AppUserInfo;

import java.util.List;

public class CardApproveHandle {
    public static final int ANSWER_AGREE = 1;
    public static final int ANSWER_REJECT = 2;

    public CardApproveHandle() {
        gone = false;
    }

    private String id;
    private String senderName;
    private String approveTypeDesc;
    private List<AppUserInfo> nextApproves;
    private AppUserInfo nextTo;
    /**
     * Starts false in the constructor and changes only through setGone.
     */
    private boolean gone;

    public boolean getGone() {
        return gone;
    }

    public void setGone(boolean gone) {
        this.gone = gone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getApproveTypeDesc() {
        return approveTypeDesc;
    }

    public void setApproveTypeDesc(String approveTypeDesc) {
        this.approveTypeDesc = approveTypeDesc;
    }

    public List<AppUserInfo> getNextApproves() {
        return nextApproves;
    }

    public void setNextApproves(List<AppUserInfo> nextApproves) {
        this.nextApproves = nextApproves;
    }

    public AppUserInfo getNextTo() {
        return nextTo;
    }

    public void setNextTo(AppUserInfo nextTo) {
        this.nextTo = nextTo;
    }
}
