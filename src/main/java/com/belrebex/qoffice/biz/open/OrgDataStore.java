package com.belrebex.qoffice.biz.open;

import com.belrebex.qoffice.analytics.AppContext;

/**
 * The user's organization data; doSync fetches it again after a team was created or changed.
 */
public class OrgDataStore {

    public void doSync(boolean force) {
        AppContext.getInstance().getContactManager().refresh();
    }
}
