package com.fsck.k9.mail;

/** Stand-in for K9 mail's com.fsck.k9.mail.Flag (not served): the flags a message can carry. */
public enum Flag {
    SEEN, FLAGGED, X_DOWNLOADED_FULL
}
