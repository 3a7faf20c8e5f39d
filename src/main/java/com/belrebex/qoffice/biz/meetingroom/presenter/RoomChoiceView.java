/*
 * Receives the flattened room-choice rows from RoomChoicePresenter, together with the time window
 * they were loaded for.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;

import java.util.List;

public interface RoomChoiceView extends BaseView{

    void onGetRoomForSelect(long beginTime, long endTime, List<RoomChoiceVo> list);
}
