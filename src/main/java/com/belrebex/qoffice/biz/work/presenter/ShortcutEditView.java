/*
 * View contract for the shortcut editor: all shortcut groups on load and a notification once
 * saving succeeds.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;

import java.util.List;

/**
 * View for editing the shortcuts
 */
public interface ShortcutEditView extends BaseView {
    void onGetAllShortcutData(List<ShortcutGroup> result);
    void onSaveSuccess();
}
