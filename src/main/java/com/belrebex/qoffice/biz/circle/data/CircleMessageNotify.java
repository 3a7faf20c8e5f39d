/*
 * Handles incoming work circle notifications: while WorkCircleActivity reports it is running, the
 * shared circle repository is refreshed; otherwise a red-dot badge is set through the message
 * manager for the given uid.
 */
package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.protocol.workcircle.WorkCircleInterface;
import com.belrebex.qoffice.analytics.ServiceManager;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;

public class CircleMessageNotify extends WorkCircleInterface {

    @Override
    protected void notifyMsg(long uid, long time, int type) {
        if (WorkCircleActivity.isRunning) {
            CircleRepositoryProvider.getInstance().refresh();
        } else {
            ServiceManager.getInstance().getMessageManager().setRedDot("2603492",uid,1,true);
        }
    }
}
