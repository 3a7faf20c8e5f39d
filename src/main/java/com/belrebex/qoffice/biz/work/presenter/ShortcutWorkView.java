/*
 * View contract that receives the full list of work cards and, separately, a list of shortcuts.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkData;

import java.util.List;

/**
 * View for shortcut and front work-cards
 */
public interface ShortcutWorkView extends BaseView {
    void onGetAllWorkData(List<WorkData> object);
    void onGetAllShortcutData(List<Shortcut> object);
}
