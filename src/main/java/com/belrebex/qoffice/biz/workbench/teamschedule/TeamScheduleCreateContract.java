/*
 * Declares the callbacks the team-schedule editing screen receives from TeamScheduleEditPresenter.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.BaseView;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;

interface TeamScheduleCreateContract {

    interface TeamScheduleCreateView extends BaseView {
        /**
         * Receives null when the team request completes with no value.
         */
        void onCreateTeam(ArrayList<MemberVo> existedMembers);
        void onCreateOrModTeamSchedule(ConflictInfo conflictInfo);
        void finishActivity();
    }
}
