package com.skybeacon.sdk.config;

import android.content.Context;

import com.belrebex.qoffice.biz.ibeacon.listener.BeaconConfigListener;
import com.skybeacon.sdk.a_2;

/**
 * Stand-in for the SkyBeacon SDK's config manager (obfuscated name kept: the SDK is not served).
 * It configures beacons over Bluetooth; no beacon device is reachable here, so connecting and
 * writing fail.
 */
public class d {
    public d(Context context) {
    }

    public void a() {
    }

    public void a(com.skybeacon.sdk.locate.a_2 beacon, BeaconConfigListener listener) {
        listener.onFailure(new f("no beacon device reachable"));
    }

    public void a(e config, a_2 callback) {
        callback.a(new f("no beacon connected"));
    }
}
