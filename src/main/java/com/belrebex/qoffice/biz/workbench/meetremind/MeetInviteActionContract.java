/*
 * Callbacks that MeetInvitePresenter makes to the meeting detail screen when a load, sign-in,
 * answer, reminder, comment or delete request ends.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import java.util.List;

public interface MeetInviteActionContract {

    interface View2 extends BaseView {

        void onGetDetailSuccess(MeetInviteVo meetInviteVo);

        /**
         * isHasData is true when the first comment page came back full, so more pages may follow.
         */
        void onGetMeetInviteVoAndCommentsVoSuccess(MeetInviteVo meetInvite, List<MeetCommentListVo> commentList, boolean isHasData);

        void onOpenSignModelSuccess();

        void onSignMeetingInviteSuccess();

        /**
         * needClose is true when signWithCode fails, and for signMeeting error codes 1007 and
         * 1015.
         */
        void onSignMeetingInviteFailed(String message, boolean needClose);

        void onCancelSuccess();

        void onDeleteSuccess();

        void onRefuseSuccess();

        void onOpenRemindSuccess();

        void onCloseRemindSuccess();

        void showCommentList(List<MeetCommentListVo> list, boolean isRefresh, boolean isHasData);

        void deleteCommentSuccess(int i);
    }
}
