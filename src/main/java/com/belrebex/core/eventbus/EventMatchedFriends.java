/*
 * Immutable event holding one integer count, set by the constructor and read through getCount.
 */
package com.belrebex.core.eventbus;

public class EventMatchedFriends {
    private final int count;

    public EventMatchedFriends(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
