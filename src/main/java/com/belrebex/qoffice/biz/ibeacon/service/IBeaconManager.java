/*
 * Coordinates beacon work for an organization: checking scanned devices against the server,
 * scanning for a target beacon, writing a generated configuration to it and then saving it
 * remotely, plus background monitoring and attendance punches. bindBeacon and scanAndBind end in
 * the same chain: a locator from createLocator and an iBeacon id go into buildConfig, saveConfig
 * writes the result through the lazily created configManager, and only after that does saveBeacon
 * post the device. Scanning and its 12 second timeout share the main-thread handler, so stopScan
 * also cancels the timeout. The monitored id list is kept in PreferenceStore under "i_beacon_ids";
 * restoreMonitoring writes it and loadBeaconIds reads it back.
 */
package com.belrebex.qoffice.biz.ibeacon.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.util.AccountManager;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.protocol.ibeacon.IBeacon;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.ibeacon.error.SaveConfigException;
import com.belrebex.qoffice.biz.ibeacon.listener.BeaconConfigListener;
import com.belrebex.qoffice.biz.ibeacon.listener.BeaconScanListener;
import com.belrebex.qoffice.biz.ibeacon.listener.BeaconScanStopListener;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconMapper;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.biz.ibeacon.model.ScanIBeaconResult;
import com.belrebex.qoffice.biz.login.data.LoginDataManager;
import com.belrebex.router.Router;
import com.belrebex.router.RouteContract.OrgRouterService;
import com.belrebex.uban.R;
import com.skybeacon.sdk.config.d;
import com.skybeacon.sdk.config.e;
import com.skybeacon.sdk.config.f;
import com.skybeacon.sdk.locate.b_2;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class IBeaconManager implements IBeaconService {

    /**
     * Double-checked locking in getInstance depends on this field being volatile, so no thread
     * sees a partly built instance.
     */
    private static volatile IBeaconManager instance;

    /**
     * Created lazily by bindBeacon or scanAndBind and cleared by release. createLocator and
     * saveConfig use it only when their observables are subscribed, so it must be non-null at that
     * moment.
     */
    private d configManager;

    /**
     * Bound to the main looper, so the scan timeout posted by scanBeacons runs on the main thread.
     * stopScan clears every callback queued on it.
     */
    private Handler handler;

    /**
     * Built on the first punch sound and reused afterwards.
     */
    private SoundPool soundPool;

    private IBeaconManager() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static IBeaconManager getInstance() {
        if (instance == null) {
            synchronized (IBeaconManager.class) {
                if (instance == null) {
                    instance = new IBeaconManager();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ArrayList<IBeaconVo>> verifyBeacons(ArrayList<IBeaconVo> iBeaconVos, long orgId) {
        ArrayList<String> deviceIds = IBeaconMapper.INSTANCE.getDeviceIds(iBeaconVos);
        // The server replies with a list of device ids, and each of them is removed from the list
        // passed in. That list is modified in place and then emitted: for input A, B, C and a
        // reply of B, the result is A, C. Removal relies on IBeaconVo equality, using one probe
        // object that carries only the device id.
        return IBeaconRemoteClient.getInstance().verifyDevices(deviceIds, orgId)
                .map(result -> {
                    if (!CollectionUtils.isEmpty(result)) {
                        IBeaconVo iBeaconVo = new IBeaconVo();
                        for (String deviceId : result) {
                            iBeaconVo.setDeviceId(deviceId);
                            iBeaconVos.remove(iBeaconVo);
                        }
                    }
                    return iBeaconVos;
                });
    }

    @Override
    public Completable bindBeacon(IBeaconVo iBeaconVo, Context context, long orgId) {
        String deviceId = iBeaconVo.getDeviceId();
        // Must exist before createLocator or saveConfig is subscribed.
        if (configManager == null) {
            configManager = new d(context);
        }
        // zip waits for both the server-generated iBeacon id and the locator, and buildConfig also
        // writes that id into iBeaconVo. The defer is needed because saveBeacon maps iBeaconVo
        // only after the config write completes, so the posted device carries the id. A failed
        // config write never reaches the server save.
        return Observable.zip(IBeaconRemoteClient.getInstance().getIBeaconId(orgId, deviceId),
            createLocator(deviceId, context),
            (iBeaconId, locator) -> buildConfig(iBeaconId, locator, iBeaconVo))
            .flatMapCompletable(config -> saveConfig(config)
                .compose(RxSchedulers.io()))
            .andThen(Completable.defer(() -> saveBeacon(iBeaconVo, orgId)));
    }

    @Override
    public Completable scanAndBind(IBeaconVo iBeaconVo, Context context, long orgId) {
        // init runs first, so b_2.a() has the context before scanBeacons registers its listeners.
        init(context);
        String deviceId = iBeaconVo.getDeviceId();
        if (configManager == null) {
            configManager = new d(context);
        }
        return scanBeacons()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(scanIBeaconResult -> {
                    List<IBeaconVo> iBeaconVos = scanIBeaconResult.getiBeaconVos();
                    if (scanIBeaconResult.getCount() < 5) {
                        return iBeaconVos.contains(iBeaconVo);
                    } else {
                        return true;
                    }
                })
                .take(1)
                .flatMap(new Function<ScanIBeaconResult, Observable<com.skybeacon.sdk.locate.a_2>>() {
                    @Override
                    public Observable<com.skybeacon.sdk.locate.a_2> apply(ScanIBeaconResult scanIBeaconResult) {
                        // A fifth result without the target becomes a TimeoutException, the same
                        // error scanBeacons raises when fewer than five callbacks arrive in time.
                        // On a match, the scan is stopped before the locator is read.
                        if (scanIBeaconResult.getCount() == 5
                                && !scanIBeaconResult.getiBeaconVos().contains(iBeaconVo)) {
                            return Observable.error(new TimeoutException());
                        } else {
                            stopScan();
                            return createLocator(deviceId, context);
                        }
                    }
                })
                .map(locator -> buildConfig(iBeaconVo.getIBeaconId(), locator, iBeaconVo))
                .flatMapCompletable(config -> saveConfig(config)
                    .compose(RxSchedulers.io()))
                .andThen(Completable.defer(() -> saveBeacon(iBeaconVo, orgId)));
    }

    @Override
    public Completable saveBeacon(IBeaconVo iBeaconVo, long orgId) {
        // The mapping happens at call time, so callers that need fields set by buildConfig defer
        // this call.
        IBeacon iBeacon = IBeaconMapper.INSTANCE.voToAce(iBeaconVo);
        return IBeaconRemoteClient.getInstance().saveDevice2(orgId, iBeacon)
                .compose(RxSchedulers.io());
    }

    public void restoreMonitoring() {
        long orgId = LoginDataManager.getInstance().getCurrentOrgId();
        // Nothing happens without a current organization, that is, an id of 0 or less.
        if (orgId > 0) {
            IBeaconRemoteClient.getInstance().getIBeaconIds2(orgId)
                    .compose(RxSchedulers.mainThread())
                    .subscribe(iBeaconIds -> {
                        // Unregistering before putObject matters: unregisterMonitor reads the
                        // stored list, so it removes the previously stored ids and not the new
                        // ones. Monitoring restarts only with a non-empty list and the
                        // AttendanceAssistant preference on. Fetch errors are ignored and leave
                        // the old state in place.
                        unregisterMonitor();
                        PreferenceStore.getInstance().putObject("i_beacon_ids", iBeaconIds);
                        if (!CollectionUtils.isEmpty(iBeaconIds)
                                && PreferenceStore.getInstance().getBoolean("AttendanceAssistant", false)) {
                            registerMonitor();
                        }
                    }, throwable -> {

                    });
        }
    }

    public void registerMonitor() {
        YbApplication.registerIBeaconMonitor();
        b_2.a().a(new com.skybeacon.sdk.e() {

            @Override
            public void b() {
                // The ids are read when callback b runs, not at registration, so they reflect
                // whatever list is stored at that moment.
                List<com.skybeacon.sdk.locate.e> beaconIds = loadBeaconIds();
                for (com.skybeacon.sdk.locate.e beaconId : beaconIds) {
                    b_2.a().c(beaconId);
                }
            }

            @Override
            public void a() {

            }
        });
    }

    public void unregisterMonitor() {
        b_2.a().b();
        YbApplication.unregisterIBeaconMonitor();
        // Relies on the stored list still holding the ids that were registered; restoreMonitoring
        // calls this before overwriting the list.
        List<com.skybeacon.sdk.locate.e> beaconIds = loadBeaconIds();
        for (com.skybeacon.sdk.locate.e beaconId : beaconIds) {
            b_2.a().d(beaconId);
        }
    }

    public void punchCard(int signType, String deviceId) {
        long orgId = Router.getService(OrgRouterService.class).getCurrentOrgId();
        String userAccount = AccountManager.getInstance().getUserName();
        IBeaconRemoteClient.getInstance().signIn2(orgId, userAccount, deviceId, signType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> {
                    // Only a server result of 1 plays the sound; errors and any other result stay
                    // silent.
                    if (result == 1) {
                        playPunchSound();
                    }
                }, throwable -> {

                });
    }

    @Override
    public Observable<ScanIBeaconResult> scanBeacons() {
        // A one-element array lets the scan listener and the delayed timeout share and change one
        // counter. A new counter is created on each scanBeacons call.
        final int[] count = {0};
        return Observable.create(emitter -> {
            b_2.a().a(new BeaconScanStopListener() {

                @Override
                public void onStop() {
                    b_2.a().a((com.skybeacon.sdk.locate.e) null);
                }
            });
            b_2.a().a(new BeaconScanListener() {

                @Override
                public void onScan(com.skybeacon.sdk.locate.e beaconID, List scanedDevices) {
                    // On the fifth callback, stopScan runs before the result is emitted. That
                    // result is still delivered, carrying count 5 for scanAndBind's checks.
                    count[0]++;
                    if (count[0] == 5) {
                        stopScan();
                    }
                    ArrayList<IBeaconVo> iBeaconVos = IBeaconMapper.INSTANCE.sdkSToVos(scanedDevices);
                    emitter.onNext(new ScanIBeaconResult(iBeaconVos, count[0]));
                    // The emitter completes after the fifth callback, once scanning has stopped.
                    if (count[0] == 5) {
                        emitter.onComplete();
                    }
                }
            });
            // 12 秒内扫描不足 5 次则超时
            handler.postDelayed(() -> {
                // stopScan's removeCallbacksAndMessages cancels this runnable once five callbacks
                // arrive or scanAndBind stops early, so it fires only when the scan is slow.
                if (count[0] < 5) {
                    emitter.onError(new TimeoutException());
                    stopScan();
                }
            }, 12000);
        });
    }

    @Override
    public void stopScan() {
        // Exceptions from these calls are caught and dropped. This method is reached from the
        // timeout, from the fifth callback and from scanAndBind, so it may run more than once per
        // scan.
        try {
            handler.removeCallbacksAndMessages(null);
            b_2.a().b();
            b_2.a().b(null);
        } catch (Exception e) {

        }
    }

    @Override
    public void init(Context context) {
        b_2.a().a(context);
        b_2.a().a(2000);
    }

    public void playPunchSound() {
        AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        // The listener plays each sample once it finishes loading, so every call loads the sound
        // again and plays it when the load completes.
        if (soundPool == null) {
            //加载音效
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
                //如果是静音来
                int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // A muted music stream is raised to half its maximum by integer division (a
                // maximum of 15 gives 7). The old level is restored 4000 ms later.
                if (current == 0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/2, 0);
                    ThreadUtils.postDelayed(()->{
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,current,0);
                    },4000);
                }

                pool.play(sampleId, 1, 1, 0, 0, 1);
            });
        }
        soundPool.load(AppContext.getContext(), R.raw.punch_card, 1);
    }

    private List<com.skybeacon.sdk.locate.e> loadBeaconIds() {
        List<com.skybeacon.sdk.locate.e> beaconIds = new ArrayList<>();
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        List<String> iBeaconIds = PreferenceStore.getInstance().getObject("i_beacon_ids", listType);
        if (!CollectionUtils.isEmpty(iBeaconIds)) {
            for (String uuid : iBeaconIds) {
                // Each stored entry is read as uuid_major_minor: "ABC_100_7" gives uuid ABC, major
                // 100 and minor 7. Entries that don't split into exactly three parts are skipped,
                // and so are entries whose uuid is empty or the text null. A non-numeric major or
                // minor makes parseInt throw to the caller.
                String[] uuidArray = uuid.split("_");
                if (uuidArray.length == 3) {
                    String uuidStr = uuidArray[0];
                    if (!TextUtils.isEmpty(uuidStr) && !uuidStr.equals("null")) {
                        int major = Integer.parseInt(uuidArray[1]);
                        int minor = Integer.parseInt(uuidArray[2]);
                        com.skybeacon.sdk.locate.e id = new com.skybeacon.sdk.locate.e("", null, uuidStr, major, minor);
                        beaconIds.add(id);
                    }
                }
            }
        }
        return beaconIds;
    }

    @Override
    public void release() {
        if (configManager != null) {
            // Clearing the field makes the next bind or scanAndBind create a fresh instance.
            configManager.a();
            configManager = null;
        }
    }

    @Override
    public Observable<IBeaconVo> getBeacon(long deviceId, long orgId) {
        return IBeaconRemoteClient.getInstance().getDevice2(orgId, deviceId)
            .map(iBeacon -> IBeaconMapper.INSTANCE.aceToVo(iBeacon));
    }

    private Observable<com.skybeacon.sdk.locate.a_2> createLocator(String deviceId, Context context) {
        return Observable.create(emitter -> {
            com.skybeacon.sdk.locate.a_2 locator = new com.skybeacon.sdk.locate.a_2(deviceId);
            // Turns the callback into a one-item observable. A failure becomes a
            // SaveConfigException with a localized message, and the f value itself is not passed
            // on.
            configManager.a(locator, new BeaconConfigListener() {

                @Override
                public void onSuccess(com.skybeacon.sdk.locate.a_2 locator) {
                    emitter.onNext(locator);
                    emitter.onComplete();
                }

                @Override
                public void onFailure(f exception) {
                    SaveConfigException e = new SaveConfigException(AppContext.getContext().getString(R.string.save_config_failed_tips));
                    emitter.onError(e);
                }
            });
        });
    }

    private Completable saveConfig(e config) {
        return Completable.create(emitter -> {
            // Completes when callback a() fires. a(f) fails with the same SaveConfigException as
            // createLocator.
            configManager.a(config, new com.skybeacon.sdk.a_2() {
                @Override
                public void a() {
                    emitter.onComplete();
                }

                @Override
                public void a(f exception) {
                    SaveConfigException e = new SaveConfigException(AppContext.getContext().getString(R.string.save_config_failed_tips));
                    emitter.onError(e);
                }
            });
        });
    }

    private e buildConfig(String iBeaconId, com.skybeacon.sdk.locate.a_2 locator, IBeaconVo iBeaconVo) {
        e config = new e();
        config.a(locator.f());
        // iBeaconId must split on underscores into at least three parts, with integers in the
        // second and third: "X_10_3" feeds 10 and then 3. Otherwise parseInt or the array index
        // throws inside the RxJava operator, which arrives as the chain's error.
        String[] ids = iBeaconId.split("_");
        config.a(Integer.parseInt(ids[1]));
        config.b(Integer.parseInt(ids[2]));
        // Storing the id on iBeaconVo here is what lets the deferred saveBeacon send it.
        iBeaconVo.setIBeaconId(iBeaconId);
        config.c(locator.i());
        config.a(com.skybeacon.sdk.config.g.a(iBeaconVo.getDistance() == 20 ? -20 : 0));
        config.d(locator.j());
        config.b("057101");
        config.e(locator.p());
        config.f(locator.r());
        return config;
    }

}
