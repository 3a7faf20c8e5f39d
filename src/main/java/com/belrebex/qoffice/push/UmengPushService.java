/*
 * Receives Umeng push messages and makes sure the keep-alive service is running. Only while
 * AaceManager reports no login does it turn the message into a system notification. The body extra
 * is parsed as JSON into a UMessage, and its custom field becomes the launch intent; its ticker,
 * title and text become the notification content. Any exception along the way is swallowed, so a
 * malformed body simply produces no notification.
 */
package com.belrebex.qoffice.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.NotificationHelper;
import com.belrebex.core.util.PreferenceStore;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengPushService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            if (!DensityUtil.isServiceRunning(context, YoubanService.class.getName())) {
                YoubanService.startService(context);
            }

            if (!AaceManager.getInstance().isLoggedIn()) {
                String message = intent.getStringExtra("body");
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                UMessage msg = new UMessage(new JSONObject(message));
                if (TextUtils.isEmpty(msg.custom)) {
                    return;
                }

                // A missing NewMsgAlert preference counts as enabled; only an explicit false
                // suppresses the notification.
                if (PreferenceStore.getInstance().contains("NewMsgAlert")) {
                    if (!PreferenceStore.getInstance().getBoolean("NewMsgAlert")) {
                        return;
                    }
                }
                Intent push = AppUtils.parsePushIntent(context, msg.custom);
                if (push == null) {
                    return;
                }
                // Every Umeng notification reuses the fixed id NOTIID_UMENG, so a newer push
                // replaces the one already shown.
                NotificationHelper.showNotification(YoubanService.NOTIID_UMENG, NotificationHelper.buildNotification(PendingIntent.getActivity(this, 1, push, PendingIntent.FLAG_UPDATE_CURRENT), R.mipmap.logo, null, msg.ticker, msg.title, msg.text, true));

            }
        }catch (Exception e){}

    }

}
