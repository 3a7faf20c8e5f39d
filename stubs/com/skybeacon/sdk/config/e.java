package com.skybeacon.sdk.config;

/**
 * Stand-in for the SkyBeacon SDK's beacon configuration (obfuscated name kept: the SDK is not
 * served). With no beacon device to write to, the values are not kept.
 */
public class e {
    public void a(String uuid) {
    }

    public void a(int major) {
    }

    public void b(int minor) {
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
