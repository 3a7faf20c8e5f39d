package com.skybeacon.sdk.config;

/**
 * Stand-in for the SkyBeacon SDK's beacon configuration (obfuscated name kept: the SDK is not
 * served). Only uuid, major and minor are kept: they are what the config manager writes to the beacon.
 */
public class e {
    String uuid;
    int major;
    int minor;

    public void a(String uuid) {
        this.uuid = uuid;
    }

    public void a(int major) {
        this.major = major;
    }

    public void b(int minor) {
        this.minor = minor;
    }

    public void c(String measuredPower) {
    }

    public void a(g txPower) {
    }

    public void d(String interval) {
    }

    public void b(String password) {
    }

    public void e(String name) {
    }

    public void f(String mac) {
    }
}
