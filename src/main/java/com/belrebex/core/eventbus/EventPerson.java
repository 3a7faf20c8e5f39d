/*
 * Carries a string key and an isShowPhone flag, both public and mutable.
 */
package com.belrebex.core.eventbus;

public class EventPerson {
    public String key;
    public boolean isShowPhone;
}
