/*
 * Screen callbacks for the iBeacon scan list.
 */
package com.belrebex.qoffice.biz.ibeacon.presenter;

import com.belrebex.core.BaseListView;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;

import java.util.List;

public interface IBeaconScanView extends BaseListView {
    void showEmpty();

    /**
     * 显示iBeacon
     *
     * @param items
     */
    void showIBeacons(List<IBeaconVo> items);

    /**
     * The presenter passes true when no beacon has been found.
     */
    void showReScan(boolean empty);
}
