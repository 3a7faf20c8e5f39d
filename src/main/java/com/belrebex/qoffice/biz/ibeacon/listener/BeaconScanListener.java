/*
 * Called per scan result with an SDK object and the untyped scanned-device list.
 */
package com.belrebex.qoffice.biz.ibeacon.listener;

import java.util.List;

public interface BeaconScanListener {
    void onScan(com.skybeacon.sdk.locate.e beaconID, List scanedDevices);
}
