/*
 * Callbacks that NewRemindDetailPresenter uses to report the loaded remind, deletion, closing and
 * personal remind changes.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

public interface NewRemindDetailView extends BaseView {
    void onGetDetail(TeamRemindVo teamRemindVo);

    void onFinish();

    void onDelete();

    void onOpenWarm();

    void onCloseWarm();
}
