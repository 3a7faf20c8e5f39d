/*
 * One invitee of a meeting, with a reply status, reply text, reply time and flags for mail
 * binding, deletion, reminder and sign-in. It implements MemberAble, so MemberGridAdapter and
 * MeetSignStatusFragment can list it by name and uid. Equality and hash use the uid alone, so two
 * entries for the same uid match whatever their status or flags.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import android.text.TextUtils;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import java.io.Serializable;

public class MeetInviteMemberVo implements MemberAble, Serializable {

    private String uid;
    private String name;
    private int status;
    private String reply;
    private long gmtReply;
    private boolean bindingMail;
    private boolean delete;
    private boolean remind;
    /**
     * Has a getter but no setter in this class, so a new instance reads false.
     */
    private boolean sign;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public long getGmtReply() {
        return gmtReply;
    }

    public void setGmtReply(long gmtReply) {
        this.gmtReply = gmtReply;
    }

    public boolean isBindingMail() {
        return bindingMail;
    }

    public void setBindingMail(boolean bindingMail) {
        this.bindingMail = bindingMail;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }


    public boolean isSign() {
        return sign;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals also treats two null uids as equal.
        return o instanceof MeetInviteMemberVo && TextUtils.equals(uid, ((MeetInviteMemberVo) o).uid);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal uids give the same hash, and a null uid gives 0.
        return uid == null ? 0 : uid.hashCode();
    }
}
