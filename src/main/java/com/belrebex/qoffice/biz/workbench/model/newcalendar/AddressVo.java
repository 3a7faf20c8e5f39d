/*
 * Describes a place by display title, address text and latitude and longitude, with an int flag
 * isCoordinate alongside; it has only accessors.
 */
package com.belrebex.qoffice.biz.workbench.model.newcalendar;

import java.io.Serializable;

public class AddressVo implements Serializable {

    private String title;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Stored as an int rather than a boolean; nothing in this class reads its value, and latitude
     * and longitude default to 0.0 whether or not it is set.
     */
    private int isCoordinate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public int getIsCoordinate() {
        return isCoordinate;
    }

    public void setIsCoordinate(int isCoordinate) {
        this.isCoordinate = isCoordinate;
    }
}
