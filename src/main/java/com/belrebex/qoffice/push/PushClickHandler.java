package com.belrebex.qoffice.push;

import android.content.Context;
import android.content.Intent;

import com.belrebex.core.util.AppUtils;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * A tap on an Umeng notification opens the screen that its custom content points to.
 */
public class PushClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        Intent intent = AppUtils.parsePushIntent(context, msg.custom);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
