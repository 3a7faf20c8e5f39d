/*
 * Handles a forced disconnect from the SCImpl channel: it logs it, logs out through AccountManager
 * with false, and posts an EventLogout whose errorMsg is the RET_LOGINOUT string.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import com.belrebex.base.R;
import com.belrebex.component.AppContextHolder;
import com.belrebex.core.util.LogWriter;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.protocol.im.imsc.SCImpl;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

public class PushLogin extends SCImpl {

    @Override
    public void forceDisconnect(int errcode) {
        LogWriter.logLogin("PushLogin", "forceDisconnect");
        // Logout runs before the event is posted, so logoutWithTokens has finished by the time
        // subscribers receive EventLogout.
        AccountManager.getInstance().logoutWithTokens(false);
        EventLogout event = new EventLogout();
        event.errorMsg = AppContextHolder.getContext().getString(R.string.RET_LOGINOUT);
        EventBus.getDefault().post(event);
    }

    @Override
    public void renewLoginSession(int retry_count, byte[] session) {
    }

    @Override
    public void logoff() {

    }
}
