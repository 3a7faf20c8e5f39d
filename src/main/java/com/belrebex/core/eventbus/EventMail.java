/*
 * Carries a type fixed by the constructor, plus a uid and a flag that are assigned later.
 */
package com.belrebex.core.eventbus;

public class EventMail {
    public int type;
    public String uid;
    public boolean isFlagged;

    public EventMail(int type) {
        this.type = type;
    }
}
