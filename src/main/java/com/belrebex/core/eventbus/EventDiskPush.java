/*
 * Carries one integer type code, set by direct assignment after construction.
 */
package com.belrebex.core.eventbus;

public class EventDiskPush {
    public int type;
}
