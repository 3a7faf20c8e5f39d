/*
 * Carries a single enable flag, which is false until assigned.
 */
package com.belrebex.core.eventbus;

public class EventSelectSmile {
    public boolean enable;
}
