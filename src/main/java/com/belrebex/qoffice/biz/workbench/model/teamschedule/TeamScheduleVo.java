/*
 * Carries one team schedule entry between layers as a serializable bean: ids, text, a time range,
 * reminder settings, a creator id and three lists of MemberVo, all set and read without
 * validation.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import java.io.Serializable;
import java.util.ArrayList;

public class TeamScheduleVo implements Serializable {

    private long scheduleId;
    private long teamId;
    private String content;
    private String address;
    /**
     * beginTime and endTime are independent longs; nothing here keeps beginTime at or before
     * endTime, so callers must check the order themselves.
     */
    private long beginTime;
    private long endTime;
    /**
     * timeType, remindMin and remindType are raw ints with no range checks, and an unset one reads
     * as 0.
     */
    private int timeType;
    private int remindMin;
    private int remindType;
    private String remark;
    /**
     * The creator is kept only as a String id here, unlike TeamRemarkVo, which holds a full
     * MemberVo.
     */
    private String creatorUid;
    private String department;
    /**
     * The three lists are stored and returned by reference, so changes made through a returned
     * list show in this object; each stays null until its setter is called.
     */
    private ArrayList<MemberVo> members;
    private ArrayList<MemberVo> leaders;
    private ArrayList<MemberVo> forCreators;
    private boolean allLeader;

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getRemindMin() {
        return remindMin;
    }

    public void setRemindMin(int remindMin) {
        this.remindMin = remindMin;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public ArrayList<MemberVo> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<MemberVo> members) {
        this.members = members;
    }

    public ArrayList<MemberVo> getLeaders() {
        return leaders;
    }

    public void setLeaders(ArrayList<MemberVo> leaders) {
        this.leaders = leaders;
    }

    public ArrayList<MemberVo> getForCreators() {
        return forCreators;
    }

    public void setForCreators(ArrayList<MemberVo> forCreators) {
        this.forCreators = forCreators;
    }

    /**
     * allLeader is read through includeAllLeader rather than an is- or get-prefixed getter, so
     * tools that discover properties by JavaBeans naming see allLeader as write-only.
     */
    public void setAllLeader(boolean allLeader) {
        this.allLeader = allLeader;
    }


    public boolean includeAllLeader() {
        return allLeader;
    }
}
