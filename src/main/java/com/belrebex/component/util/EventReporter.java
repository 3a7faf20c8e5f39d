package com.belrebex.component.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class EventReporter {

    public static void reportEvent(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    public static void reportClose(Context context) {
        MobclickAgent.onEvent(context, "web_close");
    }
}
