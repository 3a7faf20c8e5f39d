package com.skybeacon.sdk.locate;

import android.content.Context;

import com.belrebex.qoffice.biz.ibeacon.listener.BeaconScanListener;
import com.belrebex.qoffice.biz.ibeacon.listener.BeaconScanStopListener;
import com.skybeacon.sdk.c_2;

/**
 * Stand-in for the SkyBeacon SDK's beacon manager (obfuscated name kept: the SDK is not served).
 * Its service starts, but there is no Bluetooth radio here: a scan finds the beacon devices that
 * around(...) put in the room, and a beacon region is entered or exited only when near(...) says
 * the phone came near a beacon or left it, and then only if that region is monitored; stopping a
 * scan tells the stop listener.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private BeaconScanStopListener scanStopListener;
    private c_2 monitoringCallback;
    private final java.util.List<e> monitored = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<a_2> around = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(Context context) {
    }

    public void a(int scanPeriodMillis) {
    }

    public void a(c_2 monitoringCallback) {
        this.monitoringCallback = monitoringCallback;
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
        if (listener != null && !around.isEmpty()) {
            listener.onScan(null, new java.util.ArrayList<>(around));
        }
    }

    /** The beacon devices in the room, which a scan finds. */
    public void around(a_2... devices) {
        around.clear();
        around.addAll(java.util.Arrays.asList(devices));
    }

    /** The device in the room that a locator names by its mac, or null. */
    public a_2 device(a_2 locator) {
        return around.stream().filter(device -> device.r().equals(locator.r())).findFirst().orElse(null);
    }

    public void b() {
        if (scanStopListener != null) {
            scanStopListener.onStop();
        }
    }

    public void b(BeaconScanListener listener) {
    }

    public void c(e region) {
        monitored.add(region);
    }

    public void d(e region) {
        monitored.removeIf(region::same);
    }

    /** The device comes near the beacon (entered) or leaves it: the monitoring callback hears of a monitored region. */
    public void near(e beacon, boolean entered) {
        c_2 callback = monitoringCallback;
        if (callback != null && monitored.stream().anyMatch(beacon::same)) {
            if (entered) {
                callback.a(beacon, java.util.Collections.singletonList(beacon));
            } else {
                callback.b(beacon, java.util.Collections.singletonList(beacon));
            }
        }
    }
}
