package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/** Stand-in for Umeng push's UmengMessageService (see PushAgent): each intent started on it is one message. */
public abstract class UmengMessageService extends IntentService {
    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    public abstract void onMessage(Context context, Intent intent);
}
