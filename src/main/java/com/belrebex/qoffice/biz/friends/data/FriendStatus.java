package com.belrebex.qoffice.biz.friends.data;

/**
 * What the user can still do with a person: invite (UnInvited) or nothing, already asked (Sended).
 */
public enum FriendStatus {
    UnInvited, Sended
}
