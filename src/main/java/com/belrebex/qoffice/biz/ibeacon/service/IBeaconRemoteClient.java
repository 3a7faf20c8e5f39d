/*
 * Wraps blocking calls on SignInIBeaconClient.get() in RxJava sources, which run on whichever
 * scheduler the subscriber chooses; IBeaconManager composes them with RxSchedulers. Every method
 * first passes the emitter to the inherited isThereInternetConnection, and if that returns false,
 * the method itself emits nothing further. Otherwise the call fills an output holder or list. A
 * status of 0 emits that value and completes, and any other status fails with an AceException
 * carrying the code.
 */
package com.belrebex.qoffice.biz.ibeacon.service;

import android.util.Log;

import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.SignInResultHolder;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.BaseService;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.ibeacon.IBeacon;
import com.belrebex.protocol.ibeacon.SignInIBeaconClient;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class IBeaconRemoteClient extends BaseService {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile IBeaconRemoteClient instance;

    private IBeaconRemoteClient() {
    }

    public static IBeaconRemoteClient getInstance() {
        if (instance == null) {
            synchronized (IBeaconRemoteClient.class) {
                if (instance == null) {
                    instance = new IBeaconRemoteClient();
                }
            }
        }
        return instance;
    }

    public Observable<List<String>> verifyDevices(ArrayList<String> deviceIds, long orgId) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                // Empty or null input returns an empty list without a remote call, so
                // verifyBeacons leaves its list intact.
                if (CollectionUtils.isEmpty(deviceIds)) {
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                    return;
                }
                ArrayList<String> verifyDeviceIds = new ArrayList<>();
                // verifyDeviceIds is an output list filled by the call; IBeaconManager removes
                // these ids from its candidates.
                int result = SignInIBeaconClient.get().verifyDevice(orgId, deviceIds, verifyDeviceIds);
                if (result == 0) {
                    emitter.onNext(verifyDeviceIds);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Observable<String> getIBeaconId(long orgId, String deviceId) {
        return Observable.create(emitter -> {
            Log.d("tag", "@@@@ getIBeaconId thread : " + Thread.currentThread().getName());
            if (isThereInternetConnection(emitter)) {
                KfUrlResult urlResult = new KfUrlResult();
                // The generated id arrives through urlResult, and buildConfig later splits it on
                // underscores.
                int result = SignInIBeaconClient.get().genIBeaconId(orgId, deviceId, urlResult);
                if (result == 0) {
                    emitter.onNext(urlResult.getValue());
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Completable saveDevice2(long orgId, IBeacon beacon) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                // Success carries no value, only completion.
                int result = SignInIBeaconClient.get().saveDevice(orgId, beacon);
                if (result == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Observable<IBeacon> getDevice2(long orgId, long deviceId) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                IBeacon iBeacon = new IBeacon();
                // The device is written into the empty IBeacon passed in.
                int result = SignInIBeaconClient.get().getDevice(orgId, deviceId, iBeacon);
                if (result == 0) {
                    emitter.onNext(iBeacon);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Observable<List<String>> getIBeaconIds2(long orgId) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                ArrayList<String> iBeaconIds = new ArrayList<>();
                // restoreMonitoring stores these strings, and loadBeaconIds later parses them by
                // splitting on underscores.
                int result = SignInIBeaconClient.get().getIBeaconIds(orgId, iBeaconIds);
                if (result == 0) {
                    emitter.onNext(iBeaconIds);
                    emitter.onComplete();
                    Log.d("tag", "@@@@ getIBeaconIds IBeaconIds : " + iBeaconIds);
                } else {
                    emitter.onError(new AceException(result));
                    Log.d("tag", "@@@@ getIBeaconIds error : ");
                }
            }
        });
    }

    public Observable<Integer> signIn2(long orgId, String account, String deviceId, int channel) {
    return Observable.create(emitter -> {
        if (isThereInternetConnection(emitter)) {
            SignInResultHolder resultHolder = new SignInResultHolder();
            // channel receives punchCard's signType. punchCard compares the emitted result with 1
            // to decide whether the sound plays.
            int result = SignInIBeaconClient.get().signIn(orgId, account, deviceId, channel, resultHolder);
            if (result == 0) {
                emitter.onNext(resultHolder.getResult());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    });
    }
}
