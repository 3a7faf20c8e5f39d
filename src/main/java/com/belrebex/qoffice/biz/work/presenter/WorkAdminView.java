/*
 * View contract for the card admin screen: cached and remaining cards, the admin type, and save
 * success.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.work.model.WorkData;

import java.util.List;

/**
 * View for managing the work cards
 */
public interface WorkAdminView extends BaseView {

    void onGetData(List<WorkData> oldCards, List<WorkData> cards);
    void onGetAdminType(int type);
    void onSaveSuccess();

}
