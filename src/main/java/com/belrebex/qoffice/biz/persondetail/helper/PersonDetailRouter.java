package com.belrebex.qoffice.biz.persondetail.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belrebex.core.util.AppUtils;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;

/**
 * Where the contact buttons of a profile lead: the single chat, the dialer (with a call record)
 * and the SMS app.
 */
public class PersonDetailRouter {

    public static void startChat(Activity activity, String uid, String name) {
        ChatDetailActivity.startActivity(activity, uid, name, 1);
    }

    public static void call(Activity activity, String areaCode, String phone, String name, String uid) {
        AppUtils.dialNumberWithRecord(activity, areaCode + phone, name, uid);
    }

    public static void sendSms(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
