package com.belrebex.qoffice.biz.ibeacon.model;

import java.util.ArrayList;

/**
 * The beacons of one scan callback, with the number of callbacks so far.
 */
public class ScanIBeaconResult {
    private ArrayList<IBeaconVo> iBeaconVos;
    private int count;

    public ScanIBeaconResult(ArrayList<IBeaconVo> iBeaconVos, int count) {
        this.iBeaconVos = iBeaconVos;
        this.count = count;
    }

    public ArrayList<IBeaconVo> getiBeaconVos() {
        return iBeaconVos;
    }

    public int getCount() {
        return count;
    }
}
