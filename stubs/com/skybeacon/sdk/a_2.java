package com.skybeacon.sdk;

import com.skybeacon.sdk.config.f;

/** Stand-in for the SkyBeacon SDK's config-write callback (obfuscated name kept: the SDK is not served): written, failed. */
public interface a_2 {
    void a();

    void a(f error);
}
