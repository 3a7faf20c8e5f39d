/*
 * Shows up to nine feed pictures as square cells. setAdapter builds one image child per picture
 * and wires its tap back to the adapter. onMeasure sizes every cell from the available width and
 * the child count. onLayout places the cells row by row, with a fixed gap between them.
 */
package com.belrebex.qoffice.biz.circle.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

/**
 * Up to nine pictures in a grid: one picture alone at two thirds of the width, four in two
 * columns, any other count in three.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    /**
     * The gap in pixels between cells, both across and down.
     */
    private static final int SPACING = 8;

    private NineGridViewAdapter adapter;

    public NineGridView(Context context) {
        super(context);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<ImageVO> images = adapter.getImages();
        // Pictures past the ninth are dropped. A null or empty list hides the whole view.
        int count = images == null ? 0 : Math.min(images.size(), MAX_COUNT);
        setVisibility(count == 0 ? GONE : VISIBLE);
        for (int i = 0; i < count; i++) {
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = images.get(i).getUrl();
            // A value beginning with "/" is treated as a local file path; anything else is parsed
            // as a URI.
            imageView.setImageURI(url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url));
            final int index = i;
            // The lambda reads the adapter field at tap time, so a later setAdapter call sends
            // taps to the newest adapter.
            imageView.setOnClickListener(v -> this.adapter.onImageClick(this, index));
            addView(imageView);
        }
    }

    private int columns() {
        int count = getChildCount();
        // Four pictures use a 2x2 grid so that no single cell is left alone on a row.
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        int count = getChildCount();
        // For example, with 300 px usable: one picture gets a 200 px cell, and any other count
        // gets (300-16)/3 = 94 px. A four-picture grid therefore spans only 196 px.
        return count == 1 ? width * 2 / 3 : (width - SPACING * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = cellSize(width - getPaddingLeft() - getPaddingRight());
        // This is ceiling division. For example, 5 pictures in 3 columns give (5+2)/3 = 2 rows, so
        // the height becomes 2*94+8 plus padding.
        int rows = (count + columns() - 1) / columns();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, rows * cell + (rows - 1) * SPACING + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cell size is read back from the child's measured width, so layout depends on
            // onMeasure having run first.
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % columns) * (cell + SPACING);
            int top = getPaddingTop() + (i / columns) * (cell + SPACING);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
