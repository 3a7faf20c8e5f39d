/*
 * Shows one picture in a Fresco SimpleDraweeView scaled with FIT_CENTER. The source is chosen in
 * order: the local original when isOrigin is true and its path is set, then the remote url, then
 * the local path; with none set, the view stays empty. A tap finishes the hosting activity. A long
 * press goes to the activity, which must implement View.OnLongClickListener or the cast throws.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.qoffice.biz.im.model.PictureVo;

/**
 * One picture of the picture viewer, fitted to the screen: the original when asked and kept
 * locally, otherwise the url, otherwise the local file.
 */
public class ShowImageFragment extends Fragment {

    /**
     * The picture travels as a Parcelable argument, so it survives fragment recreation.
     */
    public static ShowImageFragment newInstance(PictureVo picture) {
        ShowImageFragment fragment = new ShowImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("picture", picture);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PictureVo picture = getArguments().getParcelable("picture");
        SimpleDraweeView view = new SimpleDraweeView(getContext());
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        if (picture.isOrigin() && !TextUtils.isEmpty(picture.getOriginPath())) {
            view.setImageURI(Uri.parse("file://" + picture.getOriginPath()));
        } else if (!TextUtils.isEmpty(picture.getUrl())) {
            view.setImageURI(Uri.parse(picture.getUrl()));
        } else if (!TextUtils.isEmpty(picture.getPath())) {
            view.setImageURI(Uri.parse("file://" + picture.getPath()));
        }
        view.setOnClickListener(v -> getActivity().finish());
        view.setOnLongClickListener((View.OnLongClickListener) getActivity());
        return view;
    }
}
