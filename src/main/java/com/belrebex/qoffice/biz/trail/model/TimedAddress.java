/*
 * Mutable holder of an address with its latitude, longitude and time. Unset fields stay null or
 * zero, and nothing checks that the coordinates match the address.
 */
package com.belrebex.qoffice.biz.trail.model;

public class TimedAddress {
    private String addr;
    private double lat;
    private double lng;
    private long time;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
