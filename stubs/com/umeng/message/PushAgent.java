package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng push's PushAgent (the served AARs keep setDebugMode private). Push services
 * are not rebuilt here: the settings have nothing to act on, and registration reports that no
 * push server is reachable.
 */
public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public <U extends UmengMessageService> void setPushIntentServiceClass(Class<U> clazz) {
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no Umeng push service");
    }

    public void setNotificaitonOnForeground(boolean show) {
    }
}
