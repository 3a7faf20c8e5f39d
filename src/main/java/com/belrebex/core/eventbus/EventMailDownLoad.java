/*
 * Pairs a download key with an integer state; both are supplied to the constructor and stay
 * publicly mutable.
 */
package com.belrebex.core.eventbus;

public class EventMailDownLoad {
    public String downloadKey;
    public int state;

    public EventMailDownLoad(String downloadKey, int state) {
        this.downloadKey = downloadKey;
        this.state = state;
    }
}
