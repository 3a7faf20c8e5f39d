/*
 * Carries a type set by the constructor, and a code that stays 0 until assigned.
 */
package com.belrebex.core.eventbus;

public class EventDiskRefresh {
    public int type;
    public int code;

    public EventDiskRefresh(int type) {
        this.type = type;
    }
}
