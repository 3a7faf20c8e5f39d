/*
 * Exposes a read-only integer type through getType.
 */
package com.belrebex.core.eventbus;

public class EventWorkLoad {
    private int type;

    public int getType() {
        return type;
    }
}
