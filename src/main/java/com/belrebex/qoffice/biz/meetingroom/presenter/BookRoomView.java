/*
 * Callbacks for the booking screen driven by BookRoomPresenter; getTimePage maps a timestamp to
 * the page index the presenter uses to cache and search bookings.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;

import java.util.List;

public interface BookRoomView extends BaseView {

    void onGetBooks(long beginTime, long endTime, List<BookRoomVo> list);

    void onCreateBook();

    void onFinishActivity();

    void onCreateBookFailure(String msg);

    void onDisable();

    int getTimePage(long time);

}
