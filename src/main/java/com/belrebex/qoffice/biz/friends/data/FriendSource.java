package com.belrebex.qoffice.biz.friends.data;

/**
 * Where a friend request comes from; the value is what the server stores with the request.
 */
public enum FriendSource {
    SOURCE_NULL(0), SOURCE_MOBILE(1), SOURCE_NET(2), SOURCE_TRIB(3), SOURCE_CONTACTS(4), SOURCE_SCAN(5);

    private final int value;

    FriendSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
