/*
 * Declares the beacon operations that IBeaconManager implements: remote verify, bind and save, a
 * scan stream with stop, setup and release, and device lookup.
 */
package com.belrebex.qoffice.biz.ibeacon.service;

import android.content.Context;

import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.biz.ibeacon.model.ScanIBeaconResult;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public interface IBeaconService {
    /**
     * Interface fields are implicitly public static final, but the list itself stays a mutable
     * ArrayList. The double-brace initializer builds an anonymous subclass holding one uuid.
     */
    List<String> beaconUuids = new ArrayList<String>() {{
        add("E2C56DB5-DFFB-48D2-B060-D0F5A71096E1");
    }};

    Completable bindBeacon(IBeaconVo iBeaconVo, Context context, long orgId);

    Completable saveBeacon(IBeaconVo iBeaconVo, long orgId);

    Observable<ArrayList<IBeaconVo>> verifyBeacons(ArrayList<IBeaconVo> iBeaconVos, long orgId);

    Completable scanAndBind(IBeaconVo iBeaconVo, Context context, long orgId);

    Observable<ScanIBeaconResult> scanBeacons();

    void stopScan();

    void release();

    Observable<IBeaconVo> getBeacon(long deviceId, long orgId);

    void init(Context context);
}
