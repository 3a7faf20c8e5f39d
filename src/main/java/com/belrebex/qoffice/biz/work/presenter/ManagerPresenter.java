/*
 * Converts the work list into a flat list of ManagerTypeVo rows for the management screen, and
 * back again. loadManagerData and resetManagerData fetch the list, remember its version and pass
 * the rows to the view. saveManagerData rebuilds a WorkListData from the edited rows and stamps it
 * with that remembered version, so a load or reset has to succeed before saving, or the version
 * stays 0.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.annimon.stream.Optional;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.biz.work.model.ManagerTypeVo;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;
import com.belrebex.qoffice.biz.work.repository.WorkDataSource;
import com.belrebex.qoffice.biz.work.repository.WorkRepository2;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for managing the work list
 */
public class ManagerPresenter extends BasePresenter<ManagerView> {

    private WorkDataSource workService;

    /**
     * Version of the last list loaded or reset; it is copied into every list built by
     * toWorkListData.
     */
    private long version;

    public ManagerPresenter() {
        workService = WorkRepository2.getInstance();
    }

    /**
     * Row order is title, work data, then one row per shortcut group that is not TYPE_TOOL. For
     * example, a list with groups [TOOL, A, B] yields four rows: title, data, A, B; a null or
     * empty shortcut list yields just the first two.
     */
    private List<ManagerTypeVo> toManagerTypes(WorkListData data) {
        List<ManagerTypeVo> list = new ArrayList<>();
        list.add(new ManagerTypeVo(data.getName()));
        list.add(new ManagerTypeVo(data.getData()));
        if (!CollectionUtils.isEmpty(data.getShortCuts())) {
            for (ShortcutGroup group : data.getShortCuts()) {
                if (group.getType() == ShortcutGroup.TYPE_TOOL) continue;
                list.add(new ManagerTypeVo(group));
            }
        }
        return list;
    }

    /**
     * Reverses toManagerTypes by row type. A title row sets the name; a work-data row sets the
     * data, which must be an ArrayList at runtime for the cast; shortcut rows are appended in
     * order to a list created on first use. A later row of the same single-value type overwrites
     * an earlier one, and an empty or null input gives a list with only the version set.
     */
    private WorkListData toWorkListData(List<ManagerTypeVo> data) {
        WorkListData workListData = new WorkListData();
        if (!CollectionUtils.isEmpty(data)) {
            for (ManagerTypeVo vo : data) {
                if (vo.getType() == ManagerTypeVo.ITEM_TITLE) {
                    workListData.setName(vo.getName());
                } else if (vo.getType() == ManagerTypeVo.ITEM_WORKDATE) {
                    workListData.setData((ArrayList<WorkData>) vo.getWorkDataList());
                } else if (vo.getType() == ManagerTypeVo.ITEM_SHORTCAT) {
                    if (workListData.getShortCuts() == null) {
                        workListData.setShortCuts(new ArrayList<>());
                    }
                    workListData.getShortCuts().add(vo.getShortcutGroup());
                }
            }
        }
        workListData.setVersion(version);
        return workListData;
    }

    /**
     * 获取管理页面数据
     */
    public void loadManagerData() {
        execute(workService.loadWorkListRemote(), new Callback<Optional<WorkListData>>() {
            @Override
            public void onSuccess(Optional<WorkListData> result) {
                if (result.isPresent()) {
                    WorkListData data = result.get();
                    version = data.getVersion();
                    getView().onGetData(toManagerTypes(data));
                } else {
                    getView().onGetData(new ArrayList<>());
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (integer, s) -> getView().showError(s));
            }
        });
    }

    public void saveManagerData(List<ManagerTypeVo> data) {
        executeWithLoading(workService.saveWorkList(toWorkListData(data)), new Callback() {
            @Override
            public void onSuccess(Object object) {
                getView().onSaveSuccess();
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (integer, s) -> getView().showError(s));
            }
        });
    }

    /**
     * 重置工作台管理的数据
     */
    public void resetManagerData() {
        // An empty result reaches onResetSuccess as an empty list and leaves version unchanged.
        execute(workService.reloadWorkList(), new Callback<Optional<WorkListData>>() {
            @Override
            public void onSuccess(Optional<WorkListData> result) {
                WorkListData workListData = null;
                if (result.isPresent()) {
                    workListData = result.get();
                    version = workListData.getVersion();
                }
                if (getView() != null) {
                    getView().onResetSuccess(workListData == null ? new ArrayList<>() : toManagerTypes(workListData));
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (integer, s) -> getView().showError(s));
            }
        });
    }
}
