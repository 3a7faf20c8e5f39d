/*
 * Runs an iBeacon scan session and shows the growing list of beacons found. Each scan result
 * records its count in total, is filtered against beacons already listed and against the accepted
 * UUIDs, and is then verified for the organization. Verified beacons that are not yet listed are
 * tagged with the org id and appended. The list and total are reset only when a new scan starts.
 */
package com.belrebex.qoffice.biz.ibeacon.presenter;

import android.content.Context;

import com.belrebex.core.BasePresenter2;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.biz.ibeacon.model.ScanIBeaconResult;
import com.belrebex.qoffice.biz.ibeacon.service.IBeaconManager;
import com.belrebex.qoffice.biz.ibeacon.service.IBeaconService;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class IBeaconScanPresenter extends BasePresenter2<IBeaconScanView> {
    private List<IBeaconVo> iBeaconVos = new ArrayList<>();
    private IBeaconService iBeaconModel = IBeaconManager.getInstance();
    private int total = 0;

    /**
     * iBeacon扫描
     *
     * @param orgId 公司id
     */
    public void scanIBeacons(final long orgId) {
        iBeaconVos.clear();
        total = 0;
        // observeOn the main thread comes before flatMap, so total is written and items are
        // filtered against iBeaconVos on the main thread.
        disposables.add(iBeaconModel.scanBeacons().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).flatMap(new Function<ScanIBeaconResult, Observable<ArrayList<IBeaconVo>>>() {
            @Override
            public Observable<ArrayList<IBeaconVo>> apply(ScanIBeaconResult scanResult) throws Exception {
                return convertScanResult(scanResult);
            }

            public Observable<ArrayList<IBeaconVo>> convertScanResult(ScanIBeaconResult scanResult) {
                total = scanResult.getCount();
                ArrayList<IBeaconVo> items = scanResult.getiBeaconVos();
                filterIBeacons(items);
                return iBeaconModel.verifyBeacons(items, orgId);
            }
        }).compose(RxSchedulers.applySchedulers()).subscribeWith(new io.reactivex.observers.DisposableObserver<ArrayList<IBeaconVo>>() {
            @Override
            public void onNext(ArrayList<IBeaconVo> iBeacons) {
                addNewIBeacons(iBeacons);
            }

            public void addNewIBeacons(ArrayList<IBeaconVo> iBeacons) {
                List<IBeaconVo> newItems = new ArrayList<>();
                for (IBeaconVo item : iBeacons) {
                    // This is checked again after verification because flatMap can run several
                    // verifications at once, so an item may have been added since it passed
                    // filterIBeacons.
                    if (!iBeaconVos.contains(item)) {
                        item.setOrgId(orgId);
                        newItems.add(item);
                    }
                }

                iBeaconVos.addAll(newItems);
                getView().showIBeacons(iBeaconVos);

                handleErrorCode(total);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, error) -> {
                    // Code 998 is handled as if the count were 5, so the screen still settles into
                    // the empty or rescan state; other errors reuse the last recorded count.
                    if (code == 998) {
                        handleErrorCode(5);
                    } else {
                        handleErrorCode(total);
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * 处理错误情况
     *
     * @param code 错误码
     */
    private void handleErrorCode(int code) {
        // Only the value 5 has an effect: an empty list shows the empty view and showReScan(true),
        // otherwise showReScan(false); every other value does nothing.
        if (code == 5) {
            if (iBeaconVos.size() == 0) {
                getView().showEmpty();
                getView().showReScan(true);
            } else {
                getView().showReScan(false);
            }
            return;
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        iBeaconModel.stopScan();
    }

    /**
     * 过滤iBeacon
     *
     * @param iBeaconVos 待过滤的iBeacon列表
     */
    private void filterIBeacons(List<IBeaconVo> iBeaconVos) {
        for (int i = 0; i < iBeaconVos.size(); i++) {
            //判断是否已存在该设备和判断设备的标志是否和应用一致
            String uuid = iBeaconVos.get(i).getIBeaconId().split("_")[0];
            if (this.iBeaconVos.contains(iBeaconVos.get(i)) || !IBeaconService.beaconUuids.contains(uuid)) {
                // Removal shifts later items left, so i is stepped back to recheck the same index.
                // The list passed in is changed in place, and that is the list later sent to
                // verifyBeacons.
                iBeaconVos.remove(i);
                i--;
            }
        }
    }

    /**
     * 初始化 iBeacon 扫描代理
     *
     * @param context 上下文
     */
    public void init(Context context) {
        iBeaconModel.init(context);
    }
}
