package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

import java.io.File;

/**
 * Stand-in for QQ connect's com.tencent.tauth.Tencent (QQ open SDK, not on Maven Central).
 * shareToQQ hands the share to the installed QQ app with a plain ACTION_SEND; without QQ the
 * listener gets an error.
 */
public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE);
        String localImage = params.getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL);
        if (params.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE) == QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(localImage)));
        } else {
            intent.setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, params.getString(QQShare.SHARE_TO_QQ_TITLE))
                    .putExtra(Intent.EXTRA_TEXT, params.getString(QQShare.SHARE_TO_QQ_SUMMARY) + " "
                            + params.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        }
        try {
            activity.startActivity(intent);
            listener.onComplete(null);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-6, "QQ is not installed", e.getMessage()));
        }
    }
}
