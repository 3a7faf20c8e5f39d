/*
 * Callbacks for the team reminder detail screen: one delivers the fetched reminder, and the others
 * report that an action succeeded.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

public interface TeamRemindContract {

    interface TeamRemindView extends BaseView {

        void onGetDetailSuccess(TeamRemindVo teamRemindVo);

        void onRecallOrCancelSuccess();

        void onDeleteSuccess();

        void onOpenRemindSuccess();

        void onCloseRemindSuccess();
    }
}
