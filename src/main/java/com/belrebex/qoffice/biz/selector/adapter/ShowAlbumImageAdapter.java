/*
 * Feeds an album preview pager one ShowAlbumImageFragment per ImageItem, by list position, and
 * gives every page the same click listener. getItem builds a fresh page from the item's path, and
 * instantiateItem also catches pages the pager restores from saved state.
 */
package com.belrebex.qoffice.biz.selector.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.qoffice.biz.selector.fragment.ShowAlbumImageFragment;
import com.belrebex.qoffice.biz.selector.support.ImageItem;

import java.util.List;

public class ShowAlbumImageAdapter extends FragmentStatePagerAdapter {
    private final List<ImageItem> images;
    private final View.OnClickListener clickListener;

    public ShowAlbumImageAdapter(FragmentManager fm, List<ImageItem> images, View.OnClickListener clickListener) {
        super(fm);
        // The list is kept by reference, so getCount follows its current size.
        this.images = images;
        this.clickListener = clickListener;
    }

    @Override
    public Fragment getItem(int position) {
        return ShowAlbumImageFragment.newInstance(images.get(position).getPath(), clickListener);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A restored page saves only its path and comes back without a listener, so the listener
        // is set again on every call.
        ShowAlbumImageFragment fragment = (ShowAlbumImageFragment) super.instantiateItem(container, position);
        fragment.setClickListener(clickListener);
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
