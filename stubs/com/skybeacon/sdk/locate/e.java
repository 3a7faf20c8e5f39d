package com.skybeacon.sdk.locate;

/** Stand-in for the SkyBeacon SDK's beacon region (obfuscated name kept: the SDK is not served): uuid, major, minor. */
public class e {
    private final String uuid;
    private final int major;
    private final int minor;

    public e(String id, String address, String uuid, int major, int minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    public String c() {
        return uuid;
    }

    public int d() {
        return major;
    }

    public int e() {
        return minor;
    }

    boolean same(e other) {
        return uuid.equals(other.uuid) && major == other.major && minor == other.minor;
    }
}
