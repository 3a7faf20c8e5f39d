package com.skybeacon.sdk.config;

/** Stand-in for the SkyBeacon SDK's transmit-power setting (obfuscated name kept: the SDK is not served). */
public class g {
    public static g a(int dbm) {
        return new g();
    }
}
