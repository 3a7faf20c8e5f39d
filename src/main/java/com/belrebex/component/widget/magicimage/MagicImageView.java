package com.belrebex.component.widget.magicimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belrebex.component.util.DateTimePicker;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.thread.pool.BackgroundExecutor;

public class MagicImageView extends ImageView {

    private String path;

    public MagicImageView(Context context) {
        super(context);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String path, int maxSize, Drawable placeholder, Runnable callback) {
        load(path, maxSize, placeholder, callback, false);
    }

    public void loadUrl(String path, int maxSize, Drawable placeholder, Runnable callback) {
        load(path, maxSize, placeholder, callback, FileUtils.getMimeType(path).startsWith("video/"));
    }

    private void load(final String path, final int maxSize, Drawable placeholder, final Runnable callback, final boolean video) {
        this.path = path;
        if (placeholder != null) {
            setImageDrawable(placeholder);
        }
        BackgroundExecutor.execute(() -> {
            final Bitmap bitmap = video ? DateTimePicker.createVideoThumbnail(path) : decode(path, maxSize);
            post(() -> {
                if (!path.equals(MagicImageView.this.path)) {
                    return;
                }
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                }
                if (callback != null) {
                    callback.run();
                }
            });
        });
    }

    private static Bitmap decode(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxSize && options.outHeight / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
