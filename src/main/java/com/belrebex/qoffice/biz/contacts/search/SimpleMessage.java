/*
 * Holds one matched chat message for the search list, together with a serializable copy of each
 * group member's id and name. transformMembers turns a protocol member list into that copy, and
 * compareTo gives the order that a sort of these messages uses.
 */
package com.belrebex.qoffice.biz.contacts.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One matched chat message for the message-search list; members is null for a single chat.
 * Natural order is newest first.
 */
public class SimpleMessage implements Serializable, Comparable<SimpleMessage> {

    /**
     * Immutable id/name pair kept separate from the protocol type, so a whole message, members
     * included, can be serialized.
     */
    public static class GroupUser implements Serializable {
        private final String userId;
        private final String userName;

        public GroupUser(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }

    public String cid;
    public String mid;
    public String name;
    public String message;
    public long sendTime;
    public List<GroupUser> members;

    /**
     * Returns null for null input, so a single chat keeps null members; otherwise builds a new
     * list in the same order and size. It does not assign this.members, so the caller must store
     * the result.
     */
    public List<GroupUser> transformMembers(List<com.belrebex.protocol.groupstruct.GroupUser> users) {
        if (users == null) {
            return null;
        }
        List<GroupUser> list = new ArrayList<>();
        for (com.belrebex.protocol.groupstruct.GroupUser user : users) {
            list.add(new GroupUser(user.getUserId(), user.getUserName()));
        }
        return list;
    }

    @Override
    public int compareTo(SimpleMessage o) {
        // Arguments are swapped for descending order: with this at 200 and o at 100, compare(100,
        // 200) is negative, so this comes first.
        return Long.compare(o.sendTime, sendTime);
    }
}
