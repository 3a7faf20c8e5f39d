package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng push's PushAgent (the served AARs keep setDebugMode private). Push services
 * are not rebuilt here: the settings have nothing to act on but the handlers, which are kept, and registration reports that no
 * push server is reachable.
 */
public class PushAgent {
    private static PushAgent instance;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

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
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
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
