package com.belrebex.qoffice.biz.umeet.floating;

import android.content.Context;

import com.belrebex.qoffice.biz.umeet.PhoneMeetingCache;

/**
 * When the app starts again while a group call is still going on, brings back its floating
 * window.
 */
public class FloatServiceRestart {

    public static void startService(Context context) {
        if (PhoneMeetingCache.isPhoneInProgress() && !FloatService.isFloatServiceRunning(context)) {
            FloatService.startService(context);
        }
    }
}
