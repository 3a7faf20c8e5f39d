package com.belrebex.component.util;

public class FriendRequestState {

    public static final int STATE_NOT_ADDED = 0;
    public static final int STATE_ADDED = 1;
    public static final int STATE_SENT = 2;
    public static final int STATE_WAIT_ACCEPT = 3;
}
