package com.belrebex.component.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.belrebex.component.widget.magicimage.MagicImageView;

public class PhotoView extends MagicImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String path, int maxSize, Drawable placeholder, Runnable callback) {
        loadImage(path, maxSize, placeholder, callback);
    }
}
