/*
 * Callbacks the iBeacon configuration presenter uses to push a loaded beacon, selectable
 * department ids, save errors and completion to the screen.
 */
package com.belrebex.qoffice.biz.ibeacon.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;

import java.util.ArrayList;

/**
 * showLoading, hideLoading and showError, which the presenter also calls, are inherited from
 * BaseView.
 */
public interface IBeaconConfigView extends BaseView {
    /**
     * 显示iBeacon
     *
     * @param iBeaconVo
     */
    void showIBeacon(IBeaconVo iBeaconVo);

    /**
     * 选择部门
     *
     * @param departments
     */
    void selectDepartment(ArrayList<Long> departments);

    /**
     * 显示配置错误信息
     *
     * @param error
     */
    void showConfigError(String error);


    /**
     * 完成设置
     */
    void finishConfig();
}
