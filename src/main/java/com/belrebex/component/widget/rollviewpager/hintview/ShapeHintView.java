/*
 * Row of dot indicators for a pager. initView rebuilds one ImageView per page, and setCurrent
 * gives the focus drawable to one dot and the normal drawable to all the others.
 */
package com.belrebex.component.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class ShapeHintView extends LinearLayout {

    private static final int[] GRAVITIES = {Gravity.START, Gravity.CENTER, Gravity.END};

    private ImageView[] dots = new ImageView[0];
    private Drawable focusDrawable;
    private Drawable normalDrawable;
    private int current;

    public ShapeHintView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public abstract Drawable makeFocusDrawable();

    public abstract Drawable makeNormalDrawable();

    public void initView(int length, int gravity) {
        removeAllViews();
        // gravity is an index into GRAVITIES, so only 0, 1 and 2 are valid: start, center and end.
        setGravity(GRAVITIES[gravity] | Gravity.CENTER_VERTICAL);
        focusDrawable = makeFocusDrawable();
        normalDrawable = makeNormalDrawable();
        dots = new ImageView[length];
        for (int i = 0; i < length; i++) {
            dots[i] = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not scaled by density.
            lp.setMargins(4, 0, 4, 0);
            addView(dots[i], lp);
        }
        current = 0;
        // Both drawables must be made before this call, because setCurrent hands them to the dots.
        setCurrent(0);
    }

    public void initHints(int length, int gravity) {
        initView(length, gravity);
    }

    public void setCount(int length, int gravity) {
        initView(length, gravity);
    }

    public void setCurrent(int position) {
        if (dots.length == 0) {
            return;
        }
        // Wraps looped pager positions onto the dots: position 1501 with 3 dots focuses dot 1.
        current = position % dots.length;
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageDrawable(i == current ? focusDrawable : normalDrawable);
        }
    }
}
