package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Stand-in for Umeng push's UmengMessageHandler (see PushAgent): builds the notification of a message. */
public class UmengMessageHandler {
    public Notification getNotification(Context context, UMessage message) {
        return new Notification.Builder(context).setContentTitle(message.title).setContentText(message.text)
                .setTicker(message.ticker).build();
    }
}
