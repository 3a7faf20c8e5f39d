/*
 * Adapter for a nine-image grid whose only added behaviour is that tapping an image opens the
 * full-screen circle image viewer at the tapped index.
 */
package com.belrebex.qoffice.biz.circle.widget;

import android.content.Context;

import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.im.ShowImageActivity;

import java.util.List;

public class CircleImageGridAdapter extends NineGridViewAdapter {

    public CircleImageGridAdapter(Context context, List<ImageVO> imageVOList) {
        super(context, imageVOList);
    }

    @Override
    protected void onImageClick(Context context, NineGridView nineGridView, int index, List<ImageVO> imageVOList) {
        // The whole image list goes to the viewer along with the index, so it opens on the tapped
        // image and can page through the others.
        ShowImageActivity.startActivityForCircle(context, imageVOList, index);
    }
}
