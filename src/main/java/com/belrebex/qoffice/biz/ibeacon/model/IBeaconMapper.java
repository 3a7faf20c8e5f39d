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

    public ArrayList<IBeaconVo> sdkSToVos(List scanedDevices) {
        ArrayList<IBeaconVo> vos = new ArrayList<>();
        if (scanedDevices != null) {
            for (Object device : scanedDevices) {
                a_2 beacon = (a_2) device;
                IBeaconVo vo = new IBeaconVo();
                vo.setDeviceId(beacon.r());
                vo.setName(beacon.p());
                vos.add(vo);
            }
        }
        return vos;
    }

    // IBeacon carries no fields in the protocol: nothing is copied either way.
    public IBeacon voToAce(IBeaconVo vo) {
        return vo == null ? null : new IBeacon();
    }

    public IBeaconVo aceToVo(IBeacon iBeacon) {
        return iBeacon == null ? null : new IBeaconVo();
    }
}
