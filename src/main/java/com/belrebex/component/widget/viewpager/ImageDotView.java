/*
 * A horizontal row of indicator dots: the dot at the selected position shows the selected
 * drawable, the others the normal one. setImageCount rebuilds the dots and resets the selection to
 * 0; setSelection and both drawable setters repaint through refresh.
 */
package com.belrebex.component.widget.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImageDotView extends LinearLayout {

    /**
     * Field initializers run after the LinearLayout constructor, so dot() can already read the
     * display density.
     */
    private Drawable selectDrawable = dot(0xff888888);
    private Drawable normalDrawable = dot(0xffcccccc);
    private int selection;

    public ImageDotView(Context context) {
        this(context, null);
    }

    public ImageDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    private Drawable dot(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        // 6 dp in pixels, so at density 2 each dot is 12 px across.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        drawable.setSize(size, size);
        return drawable;
    }

    public void setSelectBitmap(int resId) {
        selectDrawable = getResources().getDrawable(resId);
        refresh();
    }

    public void setmNormalBitmap(int resId) {
        normalDrawable = getResources().getDrawable(resId);
        refresh();
    }

    public void setImageCount(int count) {
        removeAllViews();
        // 3 dp on each side, which puts neighbouring dots 6 dp apart.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            addView(new ImageView(getContext()), lp);
        }
        selection = 0;
        refresh();
    }

    public void setSelection(int position) {
        selection = position;
        refresh();
    }

    private void refresh() {
        // Every child is cast to ImageView, so children should only come from setImageCount. A
        // selection outside 0..count-1 leaves every dot normal.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i == selection ? selectDrawable : normalDrawable);
        }
    }
}
