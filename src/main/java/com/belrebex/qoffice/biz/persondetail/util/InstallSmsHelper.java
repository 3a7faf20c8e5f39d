package com.belrebex.qoffice.biz.persondetail.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Invites a colleague who never logged in: the install SMS from the server is opened in the SMS
 * app, addressed to their number.
 */
public class InstallSmsHelper {
    private static final InstallSmsHelper INSTANCE = new InstallSmsHelper();

    public static InstallSmsHelper getInstance() {
        return INSTANCE;
    }

    public void sendInstallSms(Activity activity, String uid, String phone, String name, String sms) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", sms);
        activity.startActivity(intent);
    }
}
