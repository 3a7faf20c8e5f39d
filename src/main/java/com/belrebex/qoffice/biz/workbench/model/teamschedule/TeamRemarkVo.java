/*
 * Holds one team remark as a plain serializable bean: two ids, text, a creator, a leader list, a
 * boolean allIn and a long showTime, each read and written only through its accessor pair with no
 * checks and Java's defaults (0, false, null) until set.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import java.io.Serializable;
import java.util.ArrayList;

public class TeamRemarkVo implements Serializable {

    private long remarkId;
    private long teamId;
    private String content;
    /**
     * Serializing this bean also serializes creator and every element of leaders, so MemberVo has
     * to be Serializable for that to succeed.
     */
    private MemberVo creator;
    private ArrayList<MemberVo> leaders;
    private boolean allIn;
    private long showTime;

    public long getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(long remarkId) {
        this.remarkId = remarkId;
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

    public MemberVo getCreator() {
        return creator;
    }

    public void setCreator(MemberVo creator) {
        this.creator = creator;
    }

    public ArrayList<MemberVo> getLeaders() {
        return leaders;
    }

    public void setLeaders(ArrayList<MemberVo> leaders) {
        this.leaders = leaders;
    }

    public boolean isAllIn() {
        return allIn;
    }

    public void setAllIn(boolean allIn) {
        this.allIn = allIn;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
