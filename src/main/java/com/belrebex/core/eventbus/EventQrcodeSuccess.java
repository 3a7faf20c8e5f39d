/*
 * Carries a single success flag, supplied to the constructor.
 */
package com.belrebex.core.eventbus;

public class EventQrcodeSuccess {
    public boolean success;

    public EventQrcodeSuccess(boolean success) {
        this.success = success;
    }
}
