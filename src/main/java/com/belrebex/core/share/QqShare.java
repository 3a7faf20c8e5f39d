/*
 * Shares to QQ through a lazily created singleton that holds one Tencent SDK instance, built from
 * the application context on the first share call. shareImage saves the bitmap to a cache file and
 * shares that local path with the caller's listener; shareLink shares a title, summary and target
 * URL with either a remote image or a bundled default logo. Both methods return without doing
 * anything if the Tencent instance could not be created, and after handing off to the SDK they
 * call setLockUnanable(true) on an AppBaseActivity caller.
 */
package com.belrebex.core.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ImageUtil;
import com.belrebex.core.AppBaseActivity;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

/**
 * qq分享
 */

public class QqShare {
    private static QqShare instance;

    private Tencent tencent;

    public static QqShare getInstance() {
        if (instance == null) {
            instance = new QqShare();
        }
        return instance;
    }

    /**
     * 分享图片
     */
    public void shareImage(Activity context, Bitmap shareImage, IUiListener listener) {
        initTencent(context);
        if (tencent == null) {
            return;
        }
        // Every image share writes to the same mycode.jpg in the cache directory at quality 100,
        // overwriting the previous one.
        String path = FileUtils.getCacheDirectory(AppContext.getContext()) + File.separator + "mycode.jpg";
        ImageUtil.saveBitmap(path, shareImage, 100);

        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, context.getString(R.string.app_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        tencent.shareToQQ(context, params, listener);
        if (context instanceof AppBaseActivity) {
            ((AppBaseActivity) context).setLockUnanable(true);
        }
    }

    /**
     * @param description 摘要
     * @param imageUrl    网络url
     * @param webUrl      分享网页的跳转地址
     */
    public void shareLink(Activity context, String title, String description, String imageUrl, String webUrl) {
        initTencent(context);
        if (tencent == null) {
            return;
        }
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, webUrl);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
        if (!TextUtils.isEmpty(imageUrl)) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        } else {//如果没有图片使用默认图片
            // The default logo is decoded from R.drawable.out_share and written to logo2.jpg only
            // when that file is missing, so later shares reuse the saved copy.
            String path = FileUtils.getCacheDirectory(AppContext.getContext()) + File.separator + "logo2.jpg";
            File file = new File(path);
            if (!file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.out_share);
                ImageUtil.saveBitmap(path, bitmap, 100);
            }
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
        }
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, context.getString(R.string.app_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        // The internal listener ignores completion, error and cancel, so shareLink reports no
        // outcome to its caller.
        tencent.shareToQQ(context, params, new QqShareSuccessListener());
        if (context instanceof AppBaseActivity) {
            ((AppBaseActivity) context).setLockUnanable(true);
        }
    }

    private void initTencent(Context context) {
        if (tencent == null) {
            // Using the application context keeps the long-lived singleton from holding on to the
            // calling activity.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        }
    }

    private class QqShareSuccessListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }
}
