/*
 * A mutable, Serializable model of a vote. Its public fields are filled directly by VoteRepository
 * and by the editing screens. The private creator and IM fields go through accessors. getVoteUsers
 * turns the attenders into contact objects, and canExit reports whether any user input would be
 * lost.
 */
package com.belrebex.qoffice.biz.vote.model;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A vote being made: subject, options, voters, deadline and its switches.
 */
public class VoteVo implements Serializable {
    public long voteId;
    public String subject;
    public ArrayList<VoteOption> voteOptions = new ArrayList<>();
    public ArrayList<VoteUser> attenders = new ArrayList<>();
    public long endTime;
    /**
     * It defaults to 1, which ActVoteDetail treats as single choice.
     */
    public int optCanBeSelected = 1;
    public int optType;
    public boolean isResultShown;
    public boolean isAnonymous;
    public boolean isRsltShownAtd;
    private boolean fromIm;
    private String userId;
    private String userName;

    public String getSubject() {
        return subject;
    }

    public ArrayList<VoteOption> getVoteOptions() {
        return voteOptions;
    }

    public ArrayList<VoteUser> getAttenders() {
        return attenders;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getOptCanBeSelected() {
        return optCanBeSelected;
    }

    public boolean isResultShown() {
        return isResultShown;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public boolean isRsltShownAtd() {
        return isRsltShownAtd;
    }

    public boolean isFromIm() {
        return fromIm;
    }

    public void setFromIm(boolean fromIm) {
        this.fromIm = fromIm;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The voters as contacts, for the member picker.
     */
    public ArrayList<UserVo> getVoteUsers() {
        ArrayList<UserVo> users = new ArrayList<>();
        // A null attender list gives an empty result. Each uid must parse as a long, and an
        // attender without a name gives a UserVo with a null name.
        if (attenders != null) {
            for (VoteUser user : attenders) {
                users.add(new UserVo(Long.parseLong(user.uid), user.name));
            }
        }
        return users;
    }

    /**
     * Nothing entered yet, so leaving loses nothing.
     */
    public boolean canExit() {
        // For example, an empty subject and two options with neither text nor picture returns
        // true. Typing a single letter into any option makes it false.
        if (!TextUtils.isEmpty(subject)) {
            return false;
        }
        // A null option list counts as having no options.
        if (voteOptions != null) {
            for (VoteOption option : voteOptions) {
                if (!TextUtils.isEmpty(option.name) || !TextUtils.isEmpty(option.imgUrl)) {
                    return false;
                }
            }
        }
        return true;
    }
}
