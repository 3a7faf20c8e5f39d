/*
 * Carries a single isDel flag, which is false unless set.
 */
package com.belrebex.core.eventbus;

public class EventUserInfoChange {
    public boolean isDel;
}
