/*
 * Callbacks RoomEditPresenter uses to report a message, and the room after a successful add or
 * edit.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

public interface RoomEditContract extends BaseView {

    public interface  RoomEditView extends BaseView{
        void showMsg(String message);
        void onAddRoomt(RoomVo roomVo);
        void onEditRoomt(RoomVo roomVo);
    }
}
