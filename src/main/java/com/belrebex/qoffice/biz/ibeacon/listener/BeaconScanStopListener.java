/*
 * One no-argument callback, onStop, for when a beacon scan stops.
 */
package com.belrebex.qoffice.biz.ibeacon.listener;

public interface BeaconScanStopListener {
    void onStop();
}
