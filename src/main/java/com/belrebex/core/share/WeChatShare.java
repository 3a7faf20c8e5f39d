/*
 * Sends images and web pages to WeChat through a singleton holding one IWXAPI, created lazily from
 * the application context. shareImage and shareWebpage each check that WeChat is installed
 * (showing a toast if not), register the app, build a WXMediaMessage with a thumbnail and send it
 * to a chat or the timeline. shareWebpageFromUrl first resolves the thumbnail from BitmapCache or
 * the bundled default drawable, and only when none is found starts an ImageLoadTask that reads the
 * Volley cache or downloads the image before calling shareWebpage. After sendReq, an
 * AppBaseActivity caller gets setLockUnanable(true).
 */
package com.belrebex.core.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.ComponentManager;
import com.belrebex.component.util.ImageUtil;
import com.belrebex.component.util.PackageUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.volley.Cache;
import com.belrebex.component.volley.cache.BitmapCache;
import com.belrebex.core.AppBaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeChatShare {
    private static WeChatShare ourInstance;
    private IWXAPI api;

    private WeChatShare() {
    }

    public static WeChatShare getInstance() {
        if (ourInstance == null) {
            ourInstance = new WeChatShare();
        }
        return ourInstance;
    }


    /**
     * 分享图片
     *
     * @param shareToSession true:分享给微信好友
     */
    public void shareImage(Context context, boolean shareToSession, Bitmap shareImage) {
        // initApi runs before the install check, so the API object is created even when WeChat is
        // absent and the share stops at the toast.
        initApi(context);
        if (!PackageUtils.isAppInstalled(context, context.getString(R.string.wechat_packageName))) {
            ToastUtils.show(context, context.getString(R.string.no_wechat));
            return;
        }
        if (api == null) {
            return;
        }

        // registerApp is repeated on every share, just before the request is built and sent.
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXImageObject wxImageObject = new WXImageObject();
        wxImageObject.imageData = ImageUtil.bitmapToBytes(shareImage, false);
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxImageObject);
        wxMediaMessage.mediaObject = wxImageObject;

        //设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(shareImage, 90,
                90, false);
        // thumbBmp is the source scaled to a fixed 90x90 without filtering, whatever its aspect
        // ratio (a 1080x1920 image also becomes 90x90), and is encoded here as the thumbnail
        // bytes.
        byte[] thumbImage = ImageUtil.bitmapToBytes(thumbBmp, true);
        wxMediaMessage.thumbData = thumbImage;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type tag followed by System.currentTimeMillis(), so a share at
        // 1234 ms gets img1234.
        req.transaction = buildTransaction("img");
        req.message = wxMediaMessage;
        // true targets WXSceneSession, a single chat, and false the WXSceneTimeline feed.
        req.scene = (shareToSession) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        if (context instanceof AppBaseActivity) {
            ((AppBaseActivity) context).setLockUnanable(true);
        }
    }

    /**
     * 分享网页
     *
     * @param shareToSession true:分享给微信好友
     * @param title          标题
     * @param description    简介
     * @param shareImage     分享图标
     * @param webUrl         分享网页的跳转地址
     */
    public void shareWebpage(Context context, boolean shareToSession, String title, String description, Bitmap shareImage, String webUrl) {
        initApi(context);
        if (!PackageUtils.isAppInstalled(context, context.getString(R.string.wechat_packageName))) {
            ToastUtils.show(context, context.getString(R.string.no_wechat));
            return;
        }
        if (api == null) {
            return;
        }

        api.registerApp("YOUR_WECHAT_APP_ID");
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webUrl;
        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpageObject);
        wxMediaMessage.title = title;
        wxMediaMessage.description = description;


        //设置缩略图
        if (shareImage != null) {
            // Unlike shareImage, the thumbnail bitmap is handed over unscaled via setThumbImage.
            wxMediaMessage.setThumbImage(shareImage);
        } else {
            //如果没有图,使用默认图标
            Bitmap defaultLogo = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.out_share);
            wxMediaMessage.setThumbImage(defaultLogo);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = wxMediaMessage;
        req.scene = (shareToSession) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        if (context instanceof AppBaseActivity) {
            ((AppBaseActivity) context).setLockUnanable(true);
        }
    }

    /**
     * 分享网页(异步,从imageUrl获取图片)
     *
     * @param shareToSession true:分享给微信好友
     * @param title          标题
     * @param description    简介
     * @param imageUrl       网络图标,URL路径
     * @param shareUrl       分享网页的跳转地址
     */
    public void shareWebpageFromUrl(final Context context, final boolean shareToSession, final String title, final String description, final String imageUrl, final String shareUrl) {
        Bitmap shareImage;
        if (!TextUtils.isEmpty(imageUrl)) {
            // ComponentManager.init is called before each BitmapCache lookup for a non-empty URL.
            ComponentManager.getInstance().init();
            shareImage = BitmapCache.getInstance().get(imageUrl);
        } else {
            //如果没有图,使用默认图标
            shareImage = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.out_share);
        }
        // The asynchronous path runs only when no bitmap was found: a cache miss for imageUrl, or
        // a default drawable that fails to decode.
        if (shareImage != null) {
            shareWebpage(context, shareToSession, title, description, shareImage, shareUrl);
        } else {
            new ImageLoadTask() {
                @Override
                protected void onPostExecute(Object o) {
                    onBitmapLoaded((Bitmap) o);
                }

                @Override
                protected void onBitmapLoaded(Bitmap bitmap) {
                    super.onBitmapLoaded(bitmap);
                    // A downloaded bitmap is cached under its URL so the next share of the same
                    // link skips the download; a null result still shares, and shareWebpage then
                    // falls back to the default logo.
                    if (bitmap != null) {
                        BitmapCache.getInstance().put(imageUrl, bitmap);
                    }
                    WeChatShare.getInstance().shareWebpage(context, shareToSession, title, description, bitmap, shareUrl);
                }
            }.execute(new String[]{imageUrl});
        }

    }


    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void initApi(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID");
        }

    }

    /**
     * Raw AsyncTask whose doInBackground loads the bitmap for the first parameter, taken as a URL
     * string, and whose onPostExecute hands the result to onBitmapLoaded; the base hook does
     * nothing, so callers subclass it to use the bitmap.
     */
    public static class ImageLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadBitmap((String) objects[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            onBitmapLoaded((Bitmap) o);
        }

        /**
         * Only the first argument is used.
         */
        protected Bitmap loadBitmap(String... args) {
            return fetchBitmap(args[0]);
        }

        protected void onBitmapLoaded(Bitmap bitmap) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        private Bitmap fetchBitmap(String imageUrl) {
            Bitmap bitmap = null;
            try {
                // The Volley cache entry is tried first; if it is missing or its bytes do not
                // decode, the code falls through to a direct HTTP fetch.
                Cache.Entry entry = ComponentManager.getInstance().getVolley().get(imageUrl);
                if (entry != null && entry.data != null) {
                    bitmap = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
                    if (bitmap != null)
                        return bitmap;
                }
                // The stream and connection are closed in finally blocks; any exception, such as a
                // malformed URL or a network error, is printed and swallowed, so a failed load
                // yields null.
                URL aURL = new URL(imageUrl);
                HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
                try {
                    InputStream in = conn.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }
}
