package com.skybeacon.sdk.locate;

/**
 * Stand-in for the SkyBeacon SDK's configurable beacon (obfuscated name kept: the SDK is not
 * served), found by device id. Its settings are read from the device on connect, which never
 * succeeds here, so they stay unset.
 */
public class a_2 {
    private String uuid;
    private String measuredPower;
    private String interval;
    private String name;
    private String mac;

    public a_2(String deviceId) {
    }

    public String f() {
        return uuid;
    }

    public String i() {
        return measuredPower;
    }

    public String j() {
        return interval;
    }

    public String p() {
        return name;
    }

    public String r() {
        return mac;
    }
}
