package com.skybeacon.sdk.locate;

import android.content.Context;

import com.belrebex.qoffice.biz.ibeacon.listener.BeaconScanListener;
import com.belrebex.qoffice.biz.ibeacon.listener.BeaconScanStopListener;
import com.skybeacon.sdk.c_2;

/**
 * Stand-in for the SkyBeacon SDK's beacon manager (obfuscated name kept: the SDK is not served).
 * Its service starts, but there is no Bluetooth beacon here, so no beacon is ever scanned,
 * entered or exited; stopping a scan tells the stop listener.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private BeaconScanStopListener scanStopListener;

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(Context context) {
    }

    public void a(int scanPeriodMillis) {
    }

    public void a(c_2 monitoringCallback) {
    }

    public void a(com.skybeacon.sdk.e serviceCallback) {
        serviceCallback.b();
    }

    public void a(e region) {
    }

    public void a(BeaconScanStopListener listener) {
        scanStopListener = listener;
    }

    public void a(BeaconScanListener listener) {
    }

    public void b() {
        if (scanStopListener != null) {
            scanStopListener.onStop();
        }
    }

    public void b(BeaconScanListener listener) {
    }

    public void c(e region) {
    }

    public void d(e region) {
    }
}
