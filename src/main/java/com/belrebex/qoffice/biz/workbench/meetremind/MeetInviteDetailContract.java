/*
 * Callbacks for the minutes screen: the invite once loaded, and the minutes once deleted; loading
 * and errors come from BaseView.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

public interface MeetInviteDetailContract {

    interface View2 extends BaseView {

        void onGetDetailSuccess(MeetInviteVo meetInviteVo);

        void onDeleteSuccess();
    }
}
