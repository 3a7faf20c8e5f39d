/*
 * Shows an upgrade prompt for one VersionUpgradeInfo, unless "later" was chosen for the same
 * version code within the last day. Confirming starts the APK download through UpgradeManager.
 * Choosing later stores the current time under a per-version preference key.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;

import com.belrebex.base.R;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.upgrade.UpgradeManager;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;

public class RemindTimeUtil {

    private static final String KEY_REMIND_TIME = "upgrade_remind_time_";
    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000 ms.
     */
    private static final long REMIND_INTERVAL = 24 * 60 * 60 * 1000L;

    private final Context context;
    private final VersionUpgradeInfo info;

    public RemindTimeUtil(Context context, VersionUpgradeInfo info) {
        this.context = context;
        this.info = info;
    }

    public void show() {
        // Keyed by version code, so an earlier "later" does not suppress the prompt for a newer
        // version.
        String key = KEY_REMIND_TIME + info.getVersionCode();
        long now = System.currentTimeMillis();
        // With no stored time the default of 0 makes the difference huge, so the first prompt
        // always shows. If later was tapped at time T, calls return early until T plus one day.
        if (now - PreferenceStore.getInstance().getLong(key, 0) < REMIND_INTERVAL) {
            return;
        }
        // The downloaded file is named package name, underscore, version name, then ".apk".
        ConfirmDialog dialog = new ConfirmDialog(context, () -> UpgradeManager.downloadApk(context, info.getDownloadUrl(),
                context.getPackageName() + "_" + info.getVersionName() + ".apk", info.getVersionName(),
                context.getPackageName(), true));
        dialog.setTitleAndMessage(context.getString(R.string.core_upgrade_title, info.getVersionName()), info.getDescription());
        dialog.setConfirmText(context.getString(R.string.core_upgrade_now));
        dialog.setCancelText(context.getString(R.string.core_upgrade_later));
        dialog.setCancelListener(() -> PreferenceStore.getInstance().putLong2(key, System.currentTimeMillis()));
        dialog.show();
    }
}
