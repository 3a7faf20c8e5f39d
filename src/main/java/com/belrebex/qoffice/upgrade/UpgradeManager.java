package com.belrebex.qoffice.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.belrebex.component.AppContext;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;
import com.belrebex.uban.AppUrls;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the upgrade server (AppUrls.upgradeUrl, a JSON VersionUpgradeInfo) for the newest version,
 * and downloads APKs through the system's download manager.
 */
public class UpgradeManager {

    /**
     * Emits the newest version when it is newer than the installed one, and completes empty
     * otherwise. A failed check ends quietly unless the user asked for it (manual).
     */
    public Observable<VersionUpgradeInfo> checkUpgrade(boolean manual) {
        return Observable.<VersionUpgradeInfo>create(emitter -> {
            try {
                VersionUpgradeInfo info = fetchLatest();
                if (info.getVersionCode() > installedVersionCode()) {
                    UpgradeChecker.setNewVersion(info);
                    emitter.onNext(info);
                } else {
                    UpgradeChecker.setNewVersion(null);
                }
                emitter.onComplete();
            } catch (Exception e) {
                if (manual) {
                    emitter.onError(e);
                } else {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private VersionUpgradeInfo fetchLatest() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(AppUrls.upgradeUrl).openConnection();
        try (Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
            return new Gson().fromJson(reader, VersionUpgradeInfo.class);
        } finally {
            conn.disconnect();
        }
    }

    private int installedVersionCode() throws PackageManager.NameNotFoundException {
        Context context = AppContext.getContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    /**
     * Downloads the APK of packageName into the public downloads; the finished download's
     * notification opens the installer. visibleInDownloads also lists it in the Downloads app.
     */
    public static void downloadApk(Context context, String url, String fileName, String title,
                                   String packageName, boolean visibleInDownloads) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(packageName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(visibleInDownloads);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
