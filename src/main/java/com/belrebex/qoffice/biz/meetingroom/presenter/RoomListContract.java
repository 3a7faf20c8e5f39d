/*
 * Callbacks for the room list screen: paged room and reservation lists, whose flag is true for
 * pages after the first, plus the results of deleting, removing, enabling and disabling a room.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import java.util.List;

public interface RoomListContract {

    public interface RoomListView extends BaseView{

        void onGetRoomList(List<RoomVo> roomVos, boolean loadMore);

        void onGetReservationList(List<BookRoomVo> bookRoomVos, boolean loadMore);

        void onDel(RoomVo roomVo);

        void onRmRoom(long roomId);

        void onEnableMeetingRoom(long roomId);

        void onDisableMeetingRoom(long roomId);

    }
}
