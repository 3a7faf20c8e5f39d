/*
 * View callbacks for a booking detail screen: show the loaded booking, confirm a cancellation,
 * close the screen.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;

public interface BookDetailView extends BaseView {

    void onGetBookDetail(MyBookRoomVo myBookRoomVo);

    void onCancelBook();

    void onFinishActivity();
}
