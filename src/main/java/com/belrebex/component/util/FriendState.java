package com.belrebex.component.util;

public class FriendState {

    public static final int STATE_PENDING = 0;
    public static final int STATE_ACCEPTED = 1;
    public static final int STATE_REJECTED = 2;
    public static final int STATE_WAITING = 3;
}
