/*
 * Supplies the picture list to a NineGridView and decides what a tap does. It keeps the Context
 * and the list from construction, and the view calls the package-level bridge, which hands both to
 * the subclass's abstract handler.
 */
package com.belrebex.qoffice.biz.circle.widget;

import android.content.Context;

import com.belrebex.qoffice.biz.circle.model.ImageVO;

import java.util.List;

/**
 * The pictures a NineGridView shows, and what a tap on one of them does.
 */
public abstract class NineGridViewAdapter {

    private final Context context;
    private final List<ImageVO> imageVOList;

    public NineGridViewAdapter(Context context, List<ImageVO> imageVOList) {
        this.context = context;
        this.imageVOList = imageVOList;
    }

    public List<ImageVO> getImages() {
        return imageVOList;
    }

    protected abstract void onImageClick(Context context, NineGridView nineGridView, int index, List<ImageVO> imageVOList);

    /**
     * Called by NineGridView with only the grid and the index. It adds the stored context and the
     * full list before calling the subclass.
     */
    void onImageClick(NineGridView nineGridView, int index) {
        onImageClick(context, nineGridView, index, imageVOList);
    }
}
