/*
 * Converts beacons between the scan SDK's device objects, the app's IBeaconVo and the protocol's
 * IBeacon. The three beacon conversions copy only the device id, iBeacon id and name, so a VO
 * built here has distance and orgId 0.
 */
package com.belrebex.qoffice.biz.ibeacon.model;

import com.belrebex.protocol.ibeacon.IBeacon;
import com.skybeacon.sdk.locate.a_2;

import java.util.ArrayList;
import java.util.List;

public class IBeaconMapper {
    public static final IBeaconMapper INSTANCE = new IBeaconMapper();

    public ArrayList<String> getDeviceIds(ArrayList<IBeaconVo> iBeaconVos) {
        ArrayList<String> ids = new ArrayList<>();
        for (IBeaconVo vo : iBeaconVos) {
            ids.add(vo.getDeviceId());
        }
        return ids;
    }

    /**
     * Each element is cast to a_2, so any other type throws ClassCastException. A null list gives
     * an empty one.
     */
    public ArrayList<IBeaconVo> sdkSToVos(List scanedDevices) {
        ArrayList<IBeaconVo> vos = new ArrayList<>();
        if (scanedDevices != null) {
            for (Object device : scanedDevices) {
                a_2 beacon = (a_2) device;
                IBeaconVo vo = new IBeaconVo();
                vo.setDeviceId(beacon.r());
                vo.setName(beacon.p());
                // Joins three device values with underscores, e.g. 10, 20 and 30 give 10_20_30.
                vo.setIBeaconId(beacon.f() + "_" + beacon.g() + "_" + beacon.h());
                vos.add(vo);
            }
        }
        return vos;
    }

    /**
     * Null in gives null out, and aceToVo does the same.
     */
    public IBeacon voToAce(IBeaconVo vo) {
        if (vo == null) {
            return null;
        }
        IBeacon iBeacon = new IBeacon();
        iBeacon.setDeviceId(vo.getDeviceId());
        iBeacon.setIBeaconId(vo.getIBeaconId());
        iBeacon.setName(vo.getName());
        return iBeacon;
    }

    public IBeaconVo aceToVo(IBeacon iBeacon) {
        if (iBeacon == null) {
            return null;
        }
        IBeaconVo vo = new IBeaconVo();
        vo.setDeviceId(iBeacon.getDeviceId());
        vo.setIBeaconId(iBeacon.getIBeaconId());
        vo.setName(iBeacon.getName());
        return vo;
    }
}
