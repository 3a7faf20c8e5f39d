/*
 * Carries one integer type, given at construction, in a mutable public field.
 */
package com.belrebex.core.eventbus;

public class EventCustomize {
    public int type;

    public EventCustomize(int type) {
        this.type = type;
    }
}
