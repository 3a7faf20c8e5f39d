/*
 * Models a team reminder: text or voice content, remind and send times, reminder settings, source,
 * creator, status and the members it goes to. Small predicates read the type, source and status
 * codes, and the membership checks compare each TeamRemindMemberVo uid with the signed-in account
 * from AccountManager. getUnreadMembers keeps members whose status is 0, and isAllReaded is built
 * on it, so both follow the same rule. setMembersFromUserVo rebuilds the member list from contact
 * records, and clone copies the list container so the copy can add or drop members independently.
 */
package com.belrebex.qoffice.biz.workbench.model.teamremind;

import com.belrebex.core.util.TimeUtils;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import java.io.Serializable;
import java.util.ArrayList;

public class TeamRemindVo implements Serializable, Cloneable {

    private long remindId;
    /**
     * Kind code; isEventRemind reads 5 and isTeamRemind reads 2.
     */
    private int type;
    private String content;
    private String voiceUrl;
    private int voiceLength;
    private ArrayList<Integer> voiceWave;
    private long remindTime;
    private long sendTime;
    private boolean isTimingSend;
    /**
     * isMsgRemind compares the whole value, so only exactly 1 counts as a message reminder.
     */
    private int remindType;
    private boolean isVoiceRemind;
    private boolean pushMail;
    private int frequencyType;
    /**
     * Source code; the predicates below read 1 as mail and 2 as approval.
     */
    private int fromSource;
    private String extra;
    private long createTime;
    private String creatorUid;
    private String creatorName;
    private int status;
    private boolean personDelete;
    private boolean personRemind;
    private ArrayList<TeamRemindMemberVo> members;

    public long getRemindId() {
        return remindId;
    }

    public void setRemindId(long remindId) {
        this.remindId = remindId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public ArrayList<Integer> getVoiceWave() {
        return voiceWave;
    }

    public void setVoiceWave(ArrayList<Integer> voiceWave) {
        this.voiceWave = voiceWave;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public boolean getIsTimingSend() {
        return isTimingSend;
    }

    public void setIsTimingSend(boolean isTimingSend) {
        this.isTimingSend = isTimingSend;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public boolean getIsVoiceRemind() {
        return isVoiceRemind;
    }

    public void setIsVoiceRemind(boolean isVoiceRemind) {
        this.isVoiceRemind = isVoiceRemind;
    }

    public boolean isPushMail() {
        return pushMail;
    }

    public void setPushMail(boolean pushMail) {
        this.pushMail = pushMail;
    }

    public int getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(int frequencyType) {
        this.frequencyType = frequencyType;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isPersonDelete() {
        return personDelete;
    }

    public boolean isPersonRemind() {
        return personRemind;
    }

    public void setPersonRemind(boolean personRemind) {
        this.personRemind = personRemind;
    }

    public ArrayList<TeamRemindMemberVo> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<TeamRemindMemberVo> members) {
        this.members = members;
    }


    /**
     * Only the members list is new; member objects, voiceWave and other references are shared, so
     * setting a member's status on the copy also changes the original.
     */
    @Override
    public TeamRemindVo clone() {
        try {
            TeamRemindVo copy = (TeamRemindVo) super.clone();
            if (members != null) {
                copy.members = new ArrayList<>(members);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Replaces any existing list rather than appending. Each new member gets only a uid, through
     * String.valueOf, and a name; status is left at 0, so getUnreadMembers counts all of them as
     * unread. A null users list throws NullPointerException in the loop, while an empty one leaves
     * members empty.
     */
    public void setMembersFromUserVo(ArrayList<UserVo> users) {
        members = new ArrayList<>();
        for (UserVo user : users) {
            TeamRemindMemberVo member = new TeamRemindMemberVo();
            member.setUid(String.valueOf(user.getUid()));
            member.setName(user.getName());
            members.add(member);
        }
    }

    public boolean isEventRemind() {
        return type == 5;
    }

    public boolean isTeamRemind() {
        return type == 2;
    }

    public boolean isFromMail() {
        return fromSource == 1;
    }

    public boolean isFromApprove() {
        return fromSource == 2;
    }

    /**
     * Example: remindType 1 gives true, but 3 gives false, because this is an equality test rather
     * than a bit test.
     */
    public boolean isMsgRemind() {
        return remindType == 1;
    }

    public boolean isCancel() {
        return status == 2;
    }

    /**
     * Delegates to TimeUtils.isPast with remindTime, so the comparison rule lives there.
     */
    public boolean isOverdue() {
        return TimeUtils.isPast(remindTime);
    }

    public boolean belongMe() {
        return AccountManager.getInstance().getUid().equals(creatorUid);
    }

    public boolean includeMe() {
        return belongMe() || isInMember();
    }

    /**
     * The first uid match with the signed-in account wins; null or empty members give false.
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

    /**
     * Builds a new list on each call and never returns null; members with status 0 are added in
     * list order, typed as MemberAble.
     */
    public ArrayList<MemberAble> getUnreadMembers() {
        ArrayList<MemberAble> unread = new ArrayList<>();
        if (members != null) {
            for (TeamRemindMemberVo member : members) {
                if (member.getStatus() == 0) {
                    unread.add(member);
                }
            }
        }
        return unread;
    }

    /**
     * True when no member has status 0, including when members is null; it builds the whole unread
     * list only to test whether it is empty.
     */
    public boolean isAllReaded() {
        return getUnreadMembers().isEmpty();
    }
}
