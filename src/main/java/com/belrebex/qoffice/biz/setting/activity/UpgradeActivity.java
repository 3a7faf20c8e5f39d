/*
 * Reads the version info from UpgradeChecker.getNewVersion, shows its name and description, and on
 * the install button passes its download URL to UpgradeManager.downloadApk and closes.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.upgrade.UpgradeChecker;
import com.belrebex.qoffice.upgrade.UpgradeManager;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;
import com.belrebex.uban.R;

/**
 * Shows the newer version the last upgrade check found and downloads its APK on request.
 */
public class UpgradeActivity extends SwipeBackActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UpgradeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        initBack();
        // The info is read once here and also used by the click handler below.
        VersionUpgradeInfo info = UpgradeChecker.getNewVersion();
        ((TextView) findViewById(R.id.upgrade_version)).setText(getString(R.string.upgrade_title, info.getVersionName()));
        ((TextView) findViewById(R.id.upgrade_description)).setText(info.getDescription());
        findViewById(R.id.upgrade_install).setOnClickListener(v -> {
            // The file is named from the package and version name, as in package-versionName.apk,
            // so each version gets its own file.
            UpgradeManager.downloadApk(this, info.getDownloadUrl(), getPackageName() + "-" + info.getVersionName() + ".apk",
                    getString(R.string.app_name), getPackageName(), true);
            finish();
        });
    }
}
