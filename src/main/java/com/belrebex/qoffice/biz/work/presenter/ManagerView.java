/*
 * View contract for the management screen: rows on load, rows again after a reset, and a save
 * notification.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.work.model.ManagerTypeVo;

import java.util.List;

/**
 * View for managing the work list
 */
public interface ManagerView extends BaseView {
    void onGetData(List<ManagerTypeVo> object);
    void onSaveSuccess();
    void onResetSuccess(List<ManagerTypeVo> data);
}
