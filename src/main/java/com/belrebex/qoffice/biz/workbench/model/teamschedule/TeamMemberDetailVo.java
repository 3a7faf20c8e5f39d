/*
 * Holds a team's id and name, its creator, member and secretary lists as MemberVo, and the names
 * of its departments; it has only plain accessors and no logic tying the lists together.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import java.io.Serializable;
import java.util.ArrayList;

public class TeamMemberDetailVo implements Serializable {

    private long teamId;
    private String teamName;
    /**
     * Kept as its own field apart from members; nothing here checks whether the creator also
     * appears in that list.
     */
    private MemberVo creator;
    private ArrayList<MemberVo> members;
    private ArrayList<MemberVo> secretarys;
    /**
     * Plain name strings rather than member objects; the getter returns the stored list itself, so
     * edits by callers change this object.
     */
    private ArrayList<String> departmentNames;

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public MemberVo getCreator() {
        return creator;
    }

    public void setCreator(MemberVo creator) {
        this.creator = creator;
    }

    public ArrayList<MemberVo> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<MemberVo> members) {
        this.members = members;
    }

    public ArrayList<MemberVo> getSecretarys() {
        return secretarys;
    }

    public void setSecretarys(ArrayList<MemberVo> secretarys) {
        this.secretarys = secretarys;
    }

    public ArrayList<String> getDepartmentNames() {
        return departmentNames;
    }

    public void setDepartmentNames(ArrayList<String> departmentNames) {
        this.departmentNames = departmentNames;
    }
}
