package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Stand-in for Umeng push's UmengNotificationClickHandler (see PushAgent): handles a tapped notification's custom action. */
public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
