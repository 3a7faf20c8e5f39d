/*
 * Loads every work card, and the shortcuts of one type, from the shared repository and hands each
 * list to the ShortcutWorkView, turning any failure into a showError call through ErrorUtils.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.repository.WorkDataSource;
import com.belrebex.qoffice.biz.work.repository.WorkRepository2;

import java.util.List;

/**
 * Loads all work cards and the shortcuts of a given type
 */
public class WorkDataPresenter extends BasePresenter<ShortcutWorkView> {

    private WorkDataSource workService;

    public WorkDataPresenter() {
        workService = WorkRepository2.getInstance();
    }

    /**
     * 获取工作台所有数据
     */
    public void loadAllWorkData() {
        // The result list goes to onGetAllWorkData without filtering.
        execute(workService.loadAllWorkDatas(), new Callback<List<WorkData>>() {
            @Override
            public void onSuccess(List<WorkData> result) {
                getView().onGetAllWorkData(result);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (integer, s) -> getView().showError(s));
            }
        });
    }

    /**
     * 获取快捷应用数据
     */
    public void loadShortcuts(int type) {
        // type is passed to loadShortcuts unchanged; the two loads are independent and may be
        // called in any order.
        execute(workService.loadShortcuts(type), new Callback<List<Shortcut>>() {
            @Override
            public void onSuccess(List<Shortcut> result) {
                getView().onGetAllShortcutData(result);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (integer, s) -> getView().showError(s));
            }
        });
    }

}
