/*
 * Shows one local image file, scaled to fit inside the view, from a path stored in the fragment
 * arguments.
 */
package com.belrebex.qoffice.biz.office;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrebex.component.widget.magicimage.MagicImageView;
import com.belrebex.uban.R;

public class ImageReadFragment extends FileReaderFragment{

    /**
     * The path goes into the arguments bundle under "filePath", which Android keeps when it
     * re-creates the fragment.
     */
    public static ImageReadFragment newInstance(String filePath) {
        ImageReadFragment f = new ImageReadFragment();

        Bundle args = new Bundle();
        args.putString("filePath", filePath);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MagicImageView view = (MagicImageView) inflater.inflate(R.layout.fragment_image_reader, container, false);
        configureView(view);
        return view;
    }

    private void configureView(MagicImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Loads the inherited filePath and passes 1000 and the two null arguments to
        // MagicImageView.loadImage unchanged.
        imageView.loadImage(filePath, 1000, null,null);
    }
}
