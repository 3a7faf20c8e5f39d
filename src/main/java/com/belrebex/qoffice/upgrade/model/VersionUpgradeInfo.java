package com.belrebex.qoffice.upgrade.model;

/**
 * The newest version of the app, as the upgrade server reports it.
 */
public class VersionUpgradeInfo {

    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }
}
