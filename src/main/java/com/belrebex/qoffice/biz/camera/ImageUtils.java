package com.belrebex.qoffice.biz.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;

/**
 * Decodes the watermark's icons, given as a local file or as base64 data (with or without a
 * "data:image/...;base64," prefix). Null when there is nothing to decode.
 */
class ImageUtils {

    static Bitmap loadBitmap(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return null;
        }
        if (new File(icon).isFile()) {
            return BitmapFactory.decodeFile(icon);
        }
        try {
            byte[] bytes = Base64.decode(icon.substring(icon.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
