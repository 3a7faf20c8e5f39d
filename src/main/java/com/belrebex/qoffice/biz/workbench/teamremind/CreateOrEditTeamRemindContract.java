/*
 * Callbacks for the team reminder editor; finishCreate receives the time at which the save
 * succeeded.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.BaseView;

public interface CreateOrEditTeamRemindContract {

    interface EditView extends BaseView {

        void finishCreate(long nowTime);

        void finishEdit();
    }
}
