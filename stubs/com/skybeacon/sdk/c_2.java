package com.skybeacon.sdk;

import com.skybeacon.sdk.locate.e;

import java.util.List;

/** Stand-in for the SkyBeacon SDK's region-monitoring callback (obfuscated name kept: the SDK is not served): entered, exited. */
public interface c_2 {
    void a(e region, List beacons);

    void b(e region, List beacons);
}
