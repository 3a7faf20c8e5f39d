/*
 * Carries two strings, a code and a card id, both set by assignment.
 */
package com.belrebex.core.eventbus;

public class EventRolodexNotify {
    public String code;
    public String cardId;
}
