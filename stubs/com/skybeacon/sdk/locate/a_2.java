package com.skybeacon.sdk.locate;

/**
 * Stand-in for the SkyBeacon SDK's configurable beacon (obfuscated name kept: the SDK is not
 * served), found by device id. A locator made from a device id knows nothing until the config
 * manager connects to it; a beacon device in the room (b_2.around) carries its mac, name, uuid,
 * major and minor, and what a config write sets on it.
 */
public class a_2 {
    private String uuid;
    private String measuredPower;
    private String interval;
    private String name;
    private String mac;
    private int major;
    private int minor;

    public a_2(String deviceId) {
        this.mac = deviceId;
    }

    public a_2(String mac, String name, String uuid, int major, int minor) {
        this.mac = mac;
        this.name = name;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    public String f() {
        return uuid;
    }

    public int g() {
        return major;
    }

    public int h() {
        return minor;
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

    /** A config write: the beacon now sends uuid, major and minor. */
    public void write(String uuid, int major, int minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }
}
