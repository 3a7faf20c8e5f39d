/*
 * Handles a web login status push by overriding the notifyWebStatus hook. It saves both flags to
 * PreferenceStore, then posts an EventWebLogin on the default EventBus.
 */
package com.belrebex.qoffice.biz.login.data.push;

import com.belrebex.core.eventbus.EventWebLogin;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.protocol.webstatus.WebStatusInterface;

import de.greenrobot.event.EventBus;

/**
 * 接收WebLogin的PUSH消息
 */
public class PushWebLogin extends WebStatusInterface {


    @Override
    protected void notifyWebStatus(boolean isLogin, boolean isNotify) {
        // The flags are stored before the event is posted, so a subscriber that reads these keys
        // when it gets the event sees the new values.
        PreferenceStore.getInstance().putBoolean2("webstatus_isnotify", isNotify);
        PreferenceStore.getInstance().putBoolean2("webstatus_islogin", isLogin);
        EventWebLogin eventWebLogin = new EventWebLogin();
        eventWebLogin.isLogin = isLogin;
        // Only isLogin travels in the event; a subscriber that needs isNotify must read
        // webstatus_isnotify.
        EventBus.getDefault().post(eventWebLogin);
    }
}
