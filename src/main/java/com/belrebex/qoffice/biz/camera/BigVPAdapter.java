/*
 * A ViewPager adapter over a list of photo file paths. It decodes a page's image from disk when
 * the page is created and removes the view when the page is destroyed.
 */
package com.belrebex.qoffice.biz.camera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The taken photos, one full page each. Pages are rebuilt on every change, so a deleted photo
 * goes away at once.
 */
public class BigVPAdapter extends PagerAdapter {

    private final List<String> photoPaths;
    private final Context context;

    public BigVPAdapter(List<String> photoPaths, Context context) {
        this.photoPaths = photoPaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return photoPaths == null ? 0 : photoPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half the width and half the height, a quarter of the pixels, so a 4000x3000
        // file becomes 2000x1500.
        options.inSampleSize = 2;
        imageView.setImageBitmap(BitmapFactory.decodeFile(photoPaths.get(position), options));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view itself is returned as the page key, which isViewFromObject compares by
        // identity.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so the pages follow the list after a removal.
        return POSITION_NONE;
    }
}
