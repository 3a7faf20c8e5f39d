package com.belrebex.qoffice.biz.umeet.model;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A call record. type 2 is a group call, 3 a business call, 4 a normal call; the creator is
 * the first member. One record is one id; records sort newest first.
 */
public class PhoneRecordVo implements Serializable, Comparable<PhoneRecordVo> {
    public long id;
    public int type;
    public int count;
    public String createId;
    public String department;
    public long time;
    public boolean unread;
    private ArrayList<PhoneMemberVo> umeetMembers;

    public ArrayList<PhoneMemberVo> getUmeetMembers() {
        return umeetMembers;
    }

    public void setUmeetMembers(ArrayList<PhoneMemberVo> umeetMembers) {
        this.umeetMembers = umeetMembers;
    }

    public boolean isNormalCall() {
        return type == 4;
    }

    public boolean isSingleMeeting() {
        return type == 3;
    }

    public boolean isUnread() {
        return unread;
    }

    /** The other party of a two-person call. */
    public PhoneMemberVo getP2pMember() {
        return umeetMembers == null || umeetMembers.size() < 2 ? null : umeetMembers.get(1);
    }

    /** The names of everyone but the creator, joined by commas. */
    public String getMembersName() {
        StringBuilder sb = new StringBuilder();
        if (umeetMembers != null) {
            for (int i = 1; i < umeetMembers.size(); i++) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(umeetMembers.get(i).getDisplayName());
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhoneRecordVo && ((PhoneRecordVo) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int compareTo(@NonNull PhoneRecordVo o) {
        return Long.compare(o.time, time);
    }
}
