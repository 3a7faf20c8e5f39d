/*
 * Holds one meeting invitation as a serializable, cloneable value object: text and voice content,
 * timing, reminder settings, room, invited members, attachments and minutes, plus per-viewer
 * fields such as personStatus and sign. Besides the accessors, a set of predicates combines these
 * fields with the uid of the signed-in account from AccountManager. They decide whether the
 * current user created or was invited to the meeting, whether it is cancelled, and whether a
 * sign-in prompt should show. shouldShowBigSign builds on shouldShowSmallSign, which relies on
 * isInMember, isCancel and the signModel checks, so changing one predicate shifts those layered
 * above it.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import java.io.Serializable;
import java.util.ArrayList;

public class MeetInviteVo implements Serializable, Cloneable {

    private long meetingId;
    private String content;
    private String voiceUrl;
    private int voiceLength;
    private ArrayList<Integer> voiceWave;
    private String address;
    private long beginTime;
    private long endTime;
    private long createTime;
    private String creatorUid;
    private String creatorName;
    private int remindMin;
    private int remindType;
    private boolean isVoiceRemind;
    private boolean pushMail;
    private long meetingRoomId;
    private long roomOrgId;
    private ArrayList<MeetInviteMemberVo> members;
    private ArrayList<AttachmentVO> attachments;
    private MeetingMinutesVo minutes;
    private int comments;
    private int signs;
    /**
     * Meeting-wide status; isCancel treats the value 2 as cancelled, and no other value is
     * interpreted here.
     */
    private int status;
    /**
     * The current viewer's own response code; isRefusedMeet reads 3 as refused, and
     * notRefuseAndAccept is false for both 3 and 2.
     */
    private int personStatus;
    private boolean personDelete;
    private boolean personRemind;
    private int signType;
    /**
     * Sign-in mode, where 0 means not yet opened and 2 means closed to the predicates below; it
     * has a setter but no getter, so it is read only inside this class.
     */
    private int signModel;
    private String signCode;
    private boolean sign;
    /**
     * Compared with System.currentTimeMillis() in shouldShowBigSign, so it is a millisecond epoch
     * time; the default 0 lies in the past and lets the big prompt show whenever the small one
     * does.
     */
    private long remindAgainTime;

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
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

    public long getMeetingRoomId() {
        return meetingRoomId;
    }

    public void setMeetingRoomId(long meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public long getRoomOrgId() {
        return roomOrgId;
    }

    public void setRoomOrgId(long roomOrgId) {
        this.roomOrgId = roomOrgId;
    }

    public ArrayList<MeetInviteMemberVo> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<MeetInviteMemberVo> members) {
        this.members = members;
    }

    public ArrayList<AttachmentVO> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AttachmentVO> attachments) {
        this.attachments = attachments;
    }

    public MeetingMinutesVo getMinutes() {
        return minutes;
    }

    public void setMinutes(MeetingMinutesVo minutes) {
        this.minutes = minutes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getSigns() {
        return signs;
    }

    public void setSigns(int signs) {
        this.signs = signs;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPersonStatus() {
        return personStatus;
    }

    public void setPersonStatus(int personStatus) {
        this.personStatus = personStatus;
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

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setSignModel(int signModel) {
        this.signModel = signModel;
    }

    public String getSignCode() {
        return signCode;
    }

    public void setSignCode(String signCode) {
        this.signCode = signCode;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public long getRemindAgainTime() {
        return remindAgainTime;
    }

    public void setRemindAgainTime(long remindAgainTime) {
        this.remindAgainTime = remindAgainTime;
    }


    /**
     * Gives the copy new members and attachments ArrayLists, so adding or removing entries on the
     * copy leaves this object untouched; the member and attachment objects, voiceWave and minutes
     * are still shared, so editing one of those shows in both.
     */
    @Override
    public MeetInviteVo clone() {
        try {
            MeetInviteVo copy = (MeetInviteVo) super.clone();
            if (members != null) {
                copy.members = new ArrayList<>(members);
            }
            if (attachments != null) {
                copy.attachments = new ArrayList<>(attachments);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not expected to run; wrapping the
            // checked exception lets clone() declare no throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * True when the signed-in account's uid equals creatorUid; a null creatorUid gives false,
     * since String.equals(null) is false.
     */
    public boolean belongMe() {
        return AccountManager.getInstance().getUid().equals(creatorUid);
    }

    public boolean includeMe() {
        return belongMe() || isInMember();
    }

    /**
     * Delegates to getMe, so a null or empty members list yields false.
     */
    public boolean isInMember() {
        return getMe() != null;
    }

    /**
     * Linear scan returning the first member whose uid matches the signed-in account; members with
     * a null uid never match because the account uid is the receiver of equals.
     */
    private MeetInviteMemberVo getMe() {
        if (members != null) {
            String uid = AccountManager.getInstance().getUid();
            for (MeetInviteMemberVo member : members) {
                if (uid.equals(member.getUid())) {
                    return member;
                }
            }
        }
        return null;
    }

    public boolean isCancel() {
        return status == 2;
    }

    /**
     * A member with status 0 counts as not having read the invite; returns false at the first such
     * member and true otherwise, including when members is null or empty.
     */
    public boolean isAllReaded() {
        if (members != null) {
            for (MeetInviteMemberVo member : members) {
                if (member.getStatus() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isRefusedMeet() {
        return personStatus == 3;
    }

    /**
     * Example: personStatus 0 or 1 gives true, while 2 or 3 gives false.
     */
    public boolean notRefuseAndAccept() {
        return personStatus != 3 && personStatus != 2;
    }

    public boolean isSignUnopen() {
        return signModel == 0;
    }

    public boolean isSignClosed() {
        return signModel == 2;
    }

    /**
     * Requires an invited member who has not signed, on a meeting that is not cancelled, with
     * signModel neither 0 nor 2. Example: member, sign false, status 1, signModel 1 gives true,
     * and the same with signModel 2 gives false. A creator who is not in members gets false.
     */
    public boolean shouldShowSmallSign() {
        return isInMember() && !sign && !isCancel() && !isSignUnopen() && !isSignClosed();
    }

    /**
     * Adds a time gate on top of the small prompt: with remindAgainTime set to now plus 60000, the
     * big prompt stays hidden for a minute while the small one shows.
     */
    public boolean shouldShowBigSign() {
        return shouldShowSmallSign() && remindAgainTime < System.currentTimeMillis();
    }
}
