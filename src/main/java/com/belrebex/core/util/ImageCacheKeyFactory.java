package com.belrebex.core.util;

import android.net.Uri;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

/**
 * Keys images by their URL without the token and ts that AppUtils.appendAuthParams adds, so a
 * cached image is still found after the token changes.
 */
public class ImageCacheKeyFactory extends DefaultCacheKeyFactory {

    private static ImageCacheKeyFactory instance;

    public static synchronized ImageCacheKeyFactory instance() {
        if (instance == null) {
            instance = new ImageCacheKeyFactory();
        }
        return instance;
    }

    @Override
    protected Uri getCacheKeySourceUri(Uri sourceUri) {
        if (sourceUri.isOpaque() || sourceUri.getQueryParameter("token") == null) {
            return sourceUri;
        }
        Uri.Builder builder = sourceUri.buildUpon().clearQuery();
        for (String name : sourceUri.getQueryParameterNames()) {
            if (!"token".equals(name) && !"ts".equals(name)) {
                for (String value : sourceUri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build();
    }
}
