/*
 * Syncs banner ads from the server into the local store and answers queries on them.
 * fetchCustomizes runs the request on a background thread and replaces the whole table on success.
 * It then rereads the table and reports back on the main thread through the callback and EventBus.
 * The getters read from CustomizeLocalStore and filter in memory: pedometer banners by a
 * once-a-day date stamp kept per image URL, and location banners by the location field in the
 * extra JSON and a per-location shown flag set by markShown.
 */
package com.belrebex.qoffice.biz.advert.data.impl;

import android.text.TextUtils;

import com.belrebex.component.thread.pool.BackgroundExecutor;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.store.KeyValueStore;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.BaseService;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.generator.CustomizeEntity;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.core.eventbus.EventShowAd;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.protocol.customize.CustomizeCo;
import com.belrebex.protocol.customize.MultipleCustomizeClient;
import com.belrebex.qoffice.biz.advert.data.CustomizeLocalStore;
import com.belrebex.qoffice.biz.advert.data.CustomizeRepository;
import com.belrebex.qoffice.biz.advert.data.converter.CustomizeConverter;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomizeRepositoryImpl extends BaseService implements CustomizeRepository {

    @Override
    public void fetchCustomizes(final int type, boolean checkUpdate, final DataCallback<List<Customize>> callback) {
        final CustomizeConverter converter = new CustomizeConverter();
        // Captured before the background task, so the task's writes and the later rereads go
        // through the same store.
        final CustomizeLocalStore localStore = DatabaseManager.getInstance().getCustomizeLocalStore();
        final String uid = AccountManager.getInstance().getUid();
        if (isThereInternetConnection()) {
            // Read on the calling thread; the request covers this single organisation id.
            final long currentOrgId = AccountManager.getInstance().getCurrentOrgId();
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<CustomizeCo> list = new ArrayList<>();
                    ArrayList<Long> orgIds = new ArrayList<>();
                    orgIds.add(currentOrgId);
                    final int result = MultipleCustomizeClient.get()
                            .getAllBy(0, "1.0.3", orgIds, list);
                    if (result == 0) {
                        // The update time is stored under a key that includes the user id, so each
                        // account keeps its own timestamp.
                        PreferenceStore.getInstance().putLong2("banner_update_time_" + uid, System.currentTimeMillis());
                        // Clearing before saving makes the server list replace the stored rows
                        // rather than merge with them, and the rereads below then see only the new
                        // data.
                        localStore.clearAll();
                        localStore.saveAll(converter.convert(list));
                        // Both lists are read on the background thread, so the main-thread
                        // runnable only delivers results.
                        final ArrayList customizes = getCustomizes(type);
                        final ArrayList<Customize> ads = getCustomizes(Customize.TYPE_AD);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onDataReceived(customizes);
                                }
                                // EventCustomize is posted on every success, even when no banner
                                // matched type.
                                EventBus.getDefault().post(new EventCustomize(-1));
                                // The first ad is announced to the main screen, which shows it (sticky: also a main screen opened later).
                                if (ads != null && !ads.isEmpty()) {
                                    EventShowAd ad = new EventShowAd();
                                    ad.image = ads.get(0).getImgUrl();
                                    ad.action = ads.get(0).getAction();
                                    EventBus.getDefault().postSticky(ad);
                                }
                            }
                        });
                    } else {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // The client's non-zero result is passed through as the error
                                    // code.
                                    callback.onException(result, "");
                                }
                            }
                        });
                    }
                }
            });
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // Without a connection no request is made; the callback gets code 0 and
                        // showNetError also runs.
                        callback.onException(0, "");
                    }
                }
            });
            showNetError();
        }
    }

    @Override
    public ArrayList<Customize> getCustomizes(int type) {
        List<CustomizeEntity> customizes = DatabaseManager.getInstance().getCustomizeLocalStore().queryCustomizes(type);
        CustomizeConverter converter = new CustomizeConverter();
        // The converted list is returned unchanged for every type except LOCATION_PEDOMETER.
        ArrayList<Customize> banners = converter.convert(customizes);
        try {
            // pedometer banners: only the first one not yet shown today
            if (type == Customize.LOCATION_PEDOMETER && banners != null && banners.size() > 0) {
                ArrayList<Customize> validCustomizes = new ArrayList<>();
                String key = null;
                for (Customize banner : banners) {
                    // The image URL is the key for the day stamp, so banners without one are
                    // skipped.
                    key = banner.getImgUrl();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value =
                            PreferenceStore.getFallbackStore().getString(key);
                    String date = TimeUtils.dateFormat.format(new Date(System.currentTimeMillis()));
                    // Example: banners A, stamped today, and B, stamped yesterday, give [B], and B
                    // is stamped today, so a second call on the same day returns an empty list.
                    if(TextUtils.isEmpty(value) || !value.equals(date)){
                        validCustomizes.add(banner);
                        PreferenceStore.getFallbackStore().putString(key, date);
                        break;
                    }
                }
                return validCustomizes;
            }
        } catch (Throwable th) {
        }
        // If filtering throws, the Throwable is dropped and this unfiltered list is returned.
        return banners;
    }

    @Override
    public void markShown(Customize customize, int type) {
        // The key is the location, "_" and the uuid from extra, e.g. "1_abc"; banners without a
        // uuid all map to "1_" and share one flag.
        KeyValueStore.getInstance().putBoolean(type + "_" + customize.getUUid(), true);
    }

    /**
     * Reads the flag written by markShown; a key that was never set counts as not shown.
     */
    private boolean isShown(Customize customize, int type) {
        return KeyValueStore.getInstance().getBoolean(type + "_" + customize.getUUid(), false);
    }

    @Override
    public ArrayList<Customize> getCustomizesByLocation(int location) {
        // The store query always uses LOCATION_WORK_TAB, so only rows stored with location "1" are
        // read; the location argument filters on the location inside extra.
        List<CustomizeEntity> customizes = DatabaseManager.getInstance().getCustomizeLocalStore().queryCustomizes(Customize.LOCATION_WORK_TAB);
        CustomizeConverter converter = new CustomizeConverter();
        ArrayList<Customize> banners = converter.convert(customizes);
        ArrayList<Customize> validBanners = new ArrayList<Customize>();
        if (banners != null) {
            for (Customize banner : banners) {
                // A banner is kept when its extra location is this location or LOCATION_ALL, and
                // it drops out once markShown has been called for this location.
                if ((banner.getLocation() == location || banner.getLocation() == Customize.LOCATION_ALL) &&
                        !isShown(banner, location)) {
                    validBanners.add(banner);
                }
            }
        }
        return validBanners;
    }

    @Override
    public Customize getPedometerCustomize() {
        // Reads the same rows as getCustomizesByLocation and returns the first whose extra
        // location is LOCATION_PEDOMETER, or null when there is none.
        List<CustomizeEntity> customizes = DatabaseManager.getInstance().getCustomizeLocalStore().queryCustomizes(Customize.LOCATION_WORK_TAB);
        CustomizeConverter converter = new CustomizeConverter();
        ArrayList<Customize> banners = converter.convert(customizes);
        ArrayList<Customize> pedometerBanners = new ArrayList<Customize>();
        if (banners != null) {
            for (Customize banner : banners) {
                if ((banner.getLocation() == Customize.LOCATION_PEDOMETER)) {
                    pedometerBanners.add(banner);
                }
            }
        }
        if (pedometerBanners.size() > 0)
            return pedometerBanners.get(0);
        return null;
    }
}
