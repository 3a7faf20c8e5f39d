/*
 * Starts the keep-alive service on any broadcast this receiver gets, without checking the intent's
 * action.
 */
package com.belrebex.qoffice.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        YoubanService.startService(context);
    }

}
