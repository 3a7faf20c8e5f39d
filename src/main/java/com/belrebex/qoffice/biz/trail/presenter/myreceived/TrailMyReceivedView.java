/*
 * Callback through which the received-records presenter delivers each loaded page to the screen.
 */
package com.belrebex.qoffice.biz.trail.presenter.myreceived;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;

public interface TrailMyReceivedView extends BaseView {
    void showRecord(TrailReceivedRecordVo vo);
}
