/*
 * A BaseAdapter that turns photo paths into 64 dp square image views. It reuses a view passed back
 * to it and decodes each thumbnail from disk on every bind.
 */
package com.belrebex.qoffice.biz.camera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrebex.component.util.DensityUtil;

import java.util.List;

/**
 * Small square thumbnails of the photos taken so far.
 */
public class PhotoThumbAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> photoPaths;

    public PhotoThumbAdapter(Context context, List<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
    }

    @Override
    public int getCount() {
        // The list must not be null; it is read directly.
        return photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Size and scale type are set only on new views, since a reused view already has them.
            int size = DensityUtil.dp2px(context, 64);
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes an eighth of the width and height, so 4000x3000 becomes 500x375, enough for a 64
        // dp centre crop.
        options.inSampleSize = 8;
        imageView.setImageBitmap(BitmapFactory.decodeFile(photoPaths.get(position), options));
        return imageView;
    }
}
