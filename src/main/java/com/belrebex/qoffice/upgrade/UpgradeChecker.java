package com.belrebex.qoffice.upgrade;

import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;

/**
 * Remembers the newer version that the last upgrade check found, if any.
 */
public class UpgradeChecker {

    private static volatile VersionUpgradeInfo newVersion;

    static void setNewVersion(VersionUpgradeInfo info) {
        newVersion = info;
    }

    public static VersionUpgradeInfo getNewVersion() {
        return newVersion;
    }

    public static boolean hasNewVersion() {
        return newVersion != null;
    }
}
