package com.skybeacon.sdk;

/** Stand-in for the SkyBeacon SDK's service-start callback (obfuscated name kept: the SDK is not served): failed, started. */
public interface e {
    void a();

    void b();
}
