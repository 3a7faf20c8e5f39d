/*
 * Callbacks for a meeting booking screen: a failed booking, a new meeting's id, or a finished
 * edit.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.BaseView;

public interface MeetBookContract {

    interface View2 extends BaseView {

        void onBookError(int code, String msg);

        void finishCreate(long id);

        void finishEdit();
    }
}
