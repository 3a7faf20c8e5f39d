/*
 * Lets the user edit the shortcuts of the tool groups in the cached work list.
 * getEditableShortcuts must run first: it stores the cached list and takes one fixed shortcut out
 * of the editable set. saveShortcuts later appends that shortcut again and, after the server
 * accepts the list, writes it into the first tool group of the same stored object before saving it
 * to the cache.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.WorkListData;
import com.belrebex.qoffice.biz.work.repository.WorkDataSource;
import com.belrebex.qoffice.biz.work.repository.WorkRepository2;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for editing the shortcuts
 */
public class ShortcutEditPresenter extends BasePresenter<ShortcutEditView> {

    private WorkDataSource workService;
    private WorkListData workListData;
    /**
     * Shortcut withheld from editing by getEditableShortcuts; it is null until a match is found,
     * and while null nothing is added on save.
     */
    private Shortcut fixedShortcut;

    public ShortcutEditPresenter() {
        workService = WorkRepository2.getInstance();
    }

    public List<Shortcut> getEditableShortcuts() {
        List<Shortcut> result = new ArrayList<>();
        workListData = WorkCacheHelper.getWorkList();
        if (workListData == null) return result;
        if (workListData.getShortCuts() == null) return result;

        // Collects the shortcuts of every TOOL group in order. For example, TOOL groups [a, b] and
        // [c, F] give [a, b, c, F], and if F is the fixed shortcut the editor receives [a, b, c].
        for (ShortcutGroup shortcutGroup : workListData.getShortCuts()) {
            if (shortcutGroup.getType() != ShortcutGroup.TYPE_TOOL) continue;
            if (!CollectionUtils.isEmpty(shortcutGroup.getShortCuts())) {
                result.addAll(shortcutGroup.getShortCuts());
            }
        }

        // this shortcut is kept out of editing and added back on save
        for (Shortcut shortcut : result) {
            // Only the first shortcut matching both the app id and type 1 is withheld.
            if ("90368174".equals(shortcut.getAppId()) && 1 == shortcut.getType()) {
                fixedShortcut = shortcut;
                break;
            }
        }

        if (fixedShortcut != null) {
            result.remove(fixedShortcut);
        }

        return result;
    }

    /**
     * 获取快捷应用数据
     */
    public void loadShortcutGroups() {
        execute(workService.loadShortcutGroups(), new Callback<List<ShortcutGroup>>() {
            @Override
            public void onSuccess(List<ShortcutGroup> result) {
                getView().onGetAllShortcutData(result);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (integer, s) -> getView().showError(s));
            }
        });
    }

    /**
     * 保存快捷工作卡片数据
     *
     * @param workList 工作卡片列表
     */
    public void saveShortcuts(List<Shortcut> workList) {
        // Working on a copy keeps the caller's list free of the fixed shortcut; saving [c, a]
        // sends [c, a, F].
        final List<Shortcut> copy = new ArrayList<>(workList);
        if (fixedShortcut != null) {
            copy.add(fixedShortcut);
        }
        executeWithLoading(workService.saveShortcuts(copy), new Callback() {
            @Override
            public void onSuccess(Object result) {
                getView().onSaveSuccess();
                if (workListData == null) {
                    return;
                }

                if (workListData.getShortCuts() == null) {
                    return;
                }

                // update the cache
                for (ShortcutGroup shortcutGroup : workListData.getShortCuts()) {
                    if (shortcutGroup.getType() != ShortcutGroup.TYPE_TOOL) continue;
                    if (shortcutGroup.getShortCuts() == null) {
                        shortcutGroup.setShortCuts(new ArrayList<>());
                    }
                    shortcutGroup.getShortCuts().clear();
                    shortcutGroup.getShortCuts().addAll(copy);
                    break;
                }
                WorkCacheHelper.saveWorkList(workListData);
            }

            @Override
            public void onError(Throwable throwable) {
                ErrorUtils.handleError(throwable, (integer, s) -> getView().showError(s));
            }
        });
    }

}
