/*
 * Carries a single message string in one public field.
 */
package com.belrebex.core.eventbus;

public class EventNewFriend {
    public String msg;
}
