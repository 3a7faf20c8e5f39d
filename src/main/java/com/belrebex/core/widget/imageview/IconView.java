/*
 * ImageView that dims to 60% opacity while pressed and reports clicks to its listener. Depending
 * on the action mode, it reports either as soon as the finger goes down or on release inside its
 * bounds.
 */
package com.belrebex.core.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class IconView extends ImageView {

    public interface OnIconClickListener {
        void onIconClick(IconView icon);
    }

    /**
     * Adds no methods; instances can be passed anywhere an OnIconClickListener is accepted.
     */
    public interface IconClickListener extends OnIconClickListener {
    }

    /**
     * Values for setActionMode; any other value means the click callback never fires.
     */
    public static final int MODE_CLICK_ON_DOWN = 1;
    public static final int MODE_CLICK_ON_UP = 2;

    private OnIconClickListener listener;
    /**
     * Release mode is the default.
     */
    private int actionMode = MODE_CLICK_ON_UP;

    public IconView(Context context) {
        super(context);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconClickListener(OnIconClickListener listener) {
        this.listener = listener;
    }

    public void setActionMode(int actionMode) {
        this.actionMode = actionMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.6f);
                if (actionMode == MODE_CLICK_ON_DOWN && listener != null) {
                    listener.onIconClick(this);
                }
                // Returning true on down is required to receive the matching up or cancel event.
                return true;
            case MotionEvent.ACTION_UP:
                setAlpha(1f);
                // Edges count as inside, in view coordinates, so releasing after sliding off the
                // icon is not a click.
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
                if (actionMode == MODE_CLICK_ON_UP && inside && listener != null) {
                    listener.onIconClick(this);
                }
                return true;
            // A cancelled gesture restores opacity without reporting a click.
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                return true;
            default:
                return true;
        }
    }
}
