/*
 * Carries a user's uid, name and mobile, taken from a server reply or copied out of a FriendVo by
 * transfer, which overwrites this instance and returns it for chaining.
 */
package com.belrebex.qoffice.biz.friends.model;

import java.io.Serializable;

/**
 * A user found by number or taken from a friend request.
 */
public class SimpleUser implements Serializable {
    public String uid;
    public String name;
    public String mobile;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public SimpleUser transfer(FriendVo friend) {
        uid = friend.getUid();
        name = friend.getName();
        mobile = friend.getMobile();
        return this;
    }
}
