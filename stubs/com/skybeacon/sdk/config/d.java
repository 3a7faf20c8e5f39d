package com.skybeacon.sdk.config;

import android.content.Context;

import com.belrebex.qoffice.biz.ibeacon.listener.BeaconConfigListener;
import com.skybeacon.sdk.a_2;
import com.skybeacon.sdk.locate.b_2;

/**
 * Stand-in for the SkyBeacon SDK's config manager (obfuscated name kept: the SDK is not served).
 * It configures beacons over Bluetooth: it connects only to a beacon device in the room (b_2.around)
 * whose mac the locator names, and a config write sets the connected beacon's uuid, major and minor.
 */
public class d {
    private com.skybeacon.sdk.locate.a_2 connected;

    public d(Context context) {
    }

    public void a() {
        connected = null;
    }

    public void a(com.skybeacon.sdk.locate.a_2 beacon, BeaconConfigListener listener) {
        connected = b_2.a().device(beacon);
        if (connected == null) {
            listener.onFailure(new f("no beacon device reachable"));
        } else {
            listener.onSuccess(connected);
        }
    }

    public void a(e config, a_2 callback) {
        if (connected == null) {
            callback.a(new f("no beacon connected"));
        } else {
            connected.write(config.uuid, config.major, config.minor);
            callback.a();
        }
    }
}
