/*
 * The place a free post was made from: a text address plus latitude and longitude as doubles,
 * serializable with the post.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/** Where a feed was posted from. */
public class Location implements Serializable {
    public static final int LOCATION_SUCCESS = 0;

    private String address;
    /**
     * Latitude and longitude hold 0.0 until they are set, as Java does for double fields.
     */
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
