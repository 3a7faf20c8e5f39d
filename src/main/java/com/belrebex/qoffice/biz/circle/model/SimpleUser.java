/*
 * A user reduced to an id and a display name, serializable so it can ride inside feeds, likes and
 * mentions.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/** A user named in a feed: author of a like, someone mentioned. */
public class SimpleUser implements Serializable {
    private String userId;
    private String name;

    public SimpleUser() {
    }

    public SimpleUser(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns only the name, so printing a list of these gives "[a, b]" with names only. An
        // unset name gives null.
        return name;
    }
}
