/*
 * Carries an image string and an action string, both set by assignment.
 */
package com.belrebex.core.eventbus;

public class EventShowAd {
    public String image;
    public String action;
}
