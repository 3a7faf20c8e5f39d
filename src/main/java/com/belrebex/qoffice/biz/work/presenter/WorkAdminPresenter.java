/*
 * Backs the work-card admin screen. It splits the default cards into those already in the cached
 * work list and the rest, asks the server for the user's admin role, and saves the chosen cards.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;
import com.belrebex.qoffice.biz.work.repository.WorkDataSource;
import com.belrebex.qoffice.biz.work.repository.WorkRepository2;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for managing the work cards
 */
public class WorkAdminPresenter extends BasePresenter<WorkAdminView> {

    private WorkDataSource workService;

    public WorkAdminPresenter() {
        workService = WorkRepository2.getInstance();
    }

    /**
     * 加载默认工作卡片，并区分已选卡片和其余卡片
     */
    public void loadWorkCards() {
        execute(workService.loadDefaultWorkDatas(), new Callback<List<WorkData>>() {
            @Override
            public void onSuccess(List<WorkData> result) {
                // After WorkCacheHelper.filterValidWorks, removeAll drops each default card equal
                // to a cached one. For example, defaults [A, B, C] and cached [B, D] give the view
                // selected [B, D] and remaining [A, C]; selected cards come from the cache even
                // when they are not among the defaults.
                WorkCacheHelper.filterValidWorks(result);
                List<WorkData> selectedCards = new ArrayList<>();
                WorkListData workListData = WorkCacheHelper.getWorkList();
                if(workListData != null && workListData.getDataCards() != null) {
                    selectedCards.addAll(workListData.getDataCards());
                }
                result.removeAll(selectedCards);
                getView().onGetData(selectedCards, result);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (integer, s) -> getView().showError(s));
            }
        });
    }

    /**
     * 检查可添加工作台的管理权限
     */
    public void loadAdminType() {
        // A failed role lookup is reported to the view as admin type 3 rather than as an error, so
        // a failure still reaches onGetAdminType.
        execute(WorkRepository2.getInstance().fetchAdminRole(), new Callback<Integer>() {
            @Override
            public void onSuccess(Integer type) {
                getView().onGetAdminType(type);
            }

            @Override
            public void onError(Throwable e) {
                getView().onGetAdminType(3);
            }
        });
    }

    /**
     * 保存工作卡片数据
     *
     * @param workList 工作卡片列表
     */
    public void saveWorkCards(List<WorkData> workList) {
        // The list is passed to saveWorkDatas as given, and errors go to showError.
        executeWithLoading(workService.saveWorkDatas(workList), new Callback() {
            @Override
            public void onSuccess(Object response) {
                getView().onSaveSuccess();
            }

            @Override
            public void onError(Throwable error) {
                ErrorUtils.handleError(error, (integer, s) -> getView().showError(s));
            }
        });
    }

}
