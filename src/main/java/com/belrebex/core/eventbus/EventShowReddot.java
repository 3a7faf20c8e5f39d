/*
 * Carries a single long orgId, which is zero until assigned.
 */
package com.belrebex.core.eventbus;

public class EventShowReddot {
    public long orgId;
}
