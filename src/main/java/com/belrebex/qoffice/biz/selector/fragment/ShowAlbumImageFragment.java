package com.belrebex.qoffice.biz.selector.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.widget.magicimage.MagicImageView;

/**
 * One page of the album preview: the image fitted to the screen; a tap goes to the click listener.
 */
public class ShowAlbumImageFragment extends Fragment {
    private String path;
    private View.OnClickListener clickListener;
    private MagicImageView imageView;

    public static ShowAlbumImageFragment newInstance(String path, View.OnClickListener clickListener) {
        ShowAlbumImageFragment fragment = new ShowAlbumImageFragment();
        fragment.path = path;
        fragment.clickListener = clickListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page the pager restores after a configuration change gets its path back here and its
        // click listener from the adapter.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new MagicImageView(getContext());
        imageView.setOnClickListener(clickListener);
        imageView.loadImage(path, getResources().getDisplayMetrics().widthPixels, null, null);
        return imageView;
    }

    public void setImagePath(String path) {
        this.path = path;
        if (imageView != null) {
            imageView.loadImage(path, getResources().getDisplayMetrics().widthPixels, null, null);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        if (imageView != null) {
            imageView.setOnClickListener(clickListener);
        }
    }
}
