/*
 * Carries a finish flag and an error message, both assigned after construction.
 */
package com.belrebex.core.eventbus;

public class EventLogout {
    public boolean isFinish;
    public String errorMsg;
}
