/*
 * Represents a calendar entry with its time span, creator, description, location, warning times,
 * reminder flags and member list. Reminder channels live in the remindType bit field, which is
 * written only through setMsgRemind and setPhoneRemind, so each toggles its own bit without
 * touching the other. Like the meeting invite, it checks whether the signed-in account from
 * AccountManager created the entry or is among its members. clone gives the copy its own members
 * and warnTime lists.
 */
package com.belrebex.qoffice.biz.workbench.model.newcalendar;

import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindMemberVo;
import java.io.Serializable;
import java.util.ArrayList;

public class CalendarVo implements Serializable, Cloneable {

    private long calendarId;
    private String content;
    private long beginTime;
    private long endTime;
    private long createTime;
    private String creatorUid;
    private String creatorName;
    private String desc;
    private AddressVo addressVo;
    private boolean isWarm;
    /**
     * List of warning times; clone copies the list so edits to one object's list don't affect the
     * other.
     */
    private ArrayList<Long> warnTime;
    /**
     * Bit field in which value 1 is set by setMsgRemind and 2 by setPhoneRemind; there is no plain
     * setter.
     */
    private int remindType;
    private int status;
    private boolean personDelete;
    private boolean personRemind;
    private String personMark;
    private ArrayList<TeamRemindMemberVo> members;

    public long getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public AddressVo getAddressVo() {
        return addressVo;
    }

    public void setAddressVo(AddressVo addressVo) {
        this.addressVo = addressVo;
    }

    public boolean getIsWarm() {
        return isWarm;
    }

    public void setIsWarm(boolean isWarm) {
        this.isWarm = isWarm;
    }

    public ArrayList<Long> getWarnTime() {
        return warnTime;
    }

    public void setWarnTime(ArrayList<Long> warnTime) {
        this.warnTime = warnTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getPersonDelete() {
        return personDelete;
    }

    public boolean getPersonRemind() {
        return personRemind;
    }

    public void setPersonRemind(boolean personRemind) {
        this.personRemind = personRemind;
    }

    public String getPersonMark() {
        return personMark;
    }

    public void setPersonMark(String personMark) {
        this.personMark = personMark;
    }

    public ArrayList<TeamRemindMemberVo> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<TeamRemindMemberVo> members) {
        this.members = members;
    }


    /**
     * Copies only the list containers: addressVo, the TeamRemindMemberVo objects and the Long
     * values are shared with the original, so mutating a member through the copy is visible in
     * both.
     */
    @Override
    public CalendarVo clone() {
        try {
            CalendarVo copy = (CalendarVo) super.clone();
            if (members != null) {
                copy.members = new ArrayList<>(members);
            }
            if (warnTime != null) {
                copy.warnTime = new ArrayList<>(warnTime);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets or clears bit 1 only. Example: remindType 2 with true gives 2 | 1 = 3, and remindType 3
     * with false gives 3 & ~1 = 2.
     */
    public void setMsgRemind(boolean msgRemind) {
        remindType = msgRemind ? remindType | 1 : remindType & ~1;
    }

    /**
     * Sets or clears bit 2 only. Example: remindType 1 with true gives 3, and remindType 3 with
     * false gives 1.
     */
    public void setPhoneRemind(boolean phoneRemind) {
        remindType = phoneRemind ? remindType | 2 : remindType & ~2;
    }

    /**
     * Status 2 is read as cancelled; other values are not interpreted here.
     */
    public boolean isCancel() {
        return status == 2;
    }

    public boolean belongMe() {
        return AccountManager.getInstance().getUid().equals(creatorUid);
    }

    public boolean includeMe() {
        return belongMe() || isInMember();
    }

    /**
     * Returns true at the first member whose uid equals the signed-in account's uid; null or empty
     * members give false.
     */
    public boolean isInMember() {
        if (members != null) {
            String uid = AccountManager.getInstance().getUid();
            for (TeamRemindMemberVo member : members) {
                if (uid.equals(member.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }
}
