/*
 * Holds one entry of the Friend service's request list, built from the server's JSON through
 * JsonUtils with a Gson TypeToken. It is Serializable so it can travel in an Intent, and every
 * field has a plain getter and setter.
 */
package com.belrebex.qoffice.biz.friends.model;

import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;

import java.io.Serializable;

/**
 * A friend request or a friend: state is one of FriendRequestState, modifyTime the last change in
 * milliseconds, content_new the verification message.
 */
public class FriendVo extends BaseContacts implements Serializable {
    private String uid;
    private String name;
    private String mobile;
    private String userName;
    /**
     * Boxed, so an absent org id stays null.
     */
    private Long orgId;
    private String orgName;
    /**
     * Kept as text, unlike the numeric FriendSource value sent with a new request.
     */
    private String source;
    /**
     * Boxed, so it can be null. FriendsRepository.getFriend checks for null before comparing with
     * FriendState.STATE_ACCEPTED.
     */
    private Short state;
    /**
     * Primitive, so an absent time reads as 0.
     */
    private long modifyTime;
    private String content_new;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Short getState() {
        return state;
    }

    public void setState(Short state) {
        this.state = state;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getContent_new() {
        return content_new;
    }

    public void setContent_new(String content_new) {
        this.content_new = content_new;
    }
}
