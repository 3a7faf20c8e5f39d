/*
 * Holds one beacon for the screens and is Serializable so it can ride in an Intent extra. Equality
 * and hash use deviceId only, so two scans of one device are equal whatever their name or
 * distance.
 */
package com.belrebex.qoffice.biz.ibeacon.model;

public class IBeaconVo implements java.io.Serializable {
    private String deviceId;
    private String iBeaconId;
    private String name;
    private int distance;
    private long orgId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIBeaconId() {
        return iBeaconId;
    }

    public void setIBeaconId(String iBeaconId) {
        this.iBeaconId = iBeaconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // A null deviceId equals only the same instance, even against another null deviceId.
        return deviceId != null && deviceId.equals(((IBeaconVo) o).deviceId);
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null id, consistent with equals.
        return deviceId == null ? 0 : deviceId.hashCode();
    }
}
