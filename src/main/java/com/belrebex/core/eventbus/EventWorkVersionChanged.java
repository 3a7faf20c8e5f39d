/*
 * Immutable event carrying the string homepageV, set at construction and read back through its
 * getter.
 */
package com.belrebex.core.eventbus;

public class EventWorkVersionChanged {
    private final String homepageV;

    public EventWorkVersionChanged(String homepageV) {
        this.homepageV = homepageV;
    }

    public String getHomepageV() {
        return homepageV;
    }
}
