/*
 * Feed content of type 1. It adds an optional Location to the shared text, department and
 * pictures.
 */
package com.belrebex.qoffice.biz.circle.model;

public class SpeakFreeVO extends FeedBaseVO {
    private Location location;

    @Override
    public int getFeedType() {
        return 1;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
