/*
 * Carries an error code and a latitude and longitude pair, all defaulting to zero.
 */
package com.belrebex.core.eventbus;

public class EventLocation {
    public int errorCode;
    public double lat;
    public double lng;
}
