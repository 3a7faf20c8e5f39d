package com.skybeacon.sdk.config;

/** Stand-in for the SkyBeacon SDK's config error (obfuscated name kept: the SDK is not served). */
public class f extends Exception {
    public f(String message) {
        super(message);
    }
}
