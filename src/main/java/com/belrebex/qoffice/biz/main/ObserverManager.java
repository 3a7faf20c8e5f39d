package com.belrebex.qoffice.biz.main;

import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.qoffice.analytics.AppContext;

import de.greenrobot.event.EventBus;

/**
 * Tells the org views that the current organization changed: they redraw from the stored data
 * at once and, when refresh is set, again once it has been fetched anew.
 */
public class ObserverManager {

    public void notifyObservers(long orgId, boolean refresh, Object data) {
        EventOrgUpdated event = new EventOrgUpdated();
        event.orgList = AppContext.getInstance().getContactManager().getOrgStruct();
        EventBus.getDefault().post(event);
        if (refresh) {
            AppContext.getInstance().getContactManager().refresh();
        }
    }
}
