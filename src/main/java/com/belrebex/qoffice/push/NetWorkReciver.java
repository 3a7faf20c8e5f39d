package com.belrebex.qoffice.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrebex.core.eventbus.EventNetworkChanged;

import de.greenrobot.event.EventBus;

/**
 * Tells the screens that show the connection state that the network changed.
 */
public class NetWorkReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new EventNetworkChanged());
    }
}
