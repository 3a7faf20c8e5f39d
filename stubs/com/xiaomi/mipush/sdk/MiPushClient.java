package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for Xiaomi MiPush's MiPushClient (not on Maven Central). There is no Xiaomi push
 * service here, so registration never completes; clearing removes only what MiPush itself
 * posted, which here is nothing.
 */
public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void clearNotification(Context context) {
    }
}
