/*
 * Carries a single string payload, named bean, that is assigned after construction.
 */
package com.belrebex.core.eventbus;

public class EventMailPush {
    public String bean;
}
