/*
 * Horizontal row of square image tabs with one highlighted selection. setResIds rebuilds the tabs
 * and selects the first one; tapping a tab highlights it and reports its index to the listener.
 */
package com.belrebex.core.widget.inputbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrebex.base.R;

public class SmileBar extends LinearLayout {

    public interface SmileSelectListener {
        void onSmileSelected(int position);
    }

    private SmileSelectListener listener;
    /**
     * The index last passed to setCurSelectedItem, even if no tab has that index.
     */
    private int mCurPosition;

    public SmileBar(Context context) {
        this(context, null);
    }

    public SmileBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setResIds(int[] resIds) {
        removeAllViews();
        // 48 dp square tabs, padded on every side by a quarter of that size, 12 dp.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int padding = size / 4;
        for (int i = 0; i < resIds.length; i++) {
            // i changes on each pass, so the click lambda needs this effectively final copy to
            // report its own index.
            final int position = i;
            ImageView item = new ImageView(getContext());
            item.setImageResource(resIds[i]);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                setCurSelectedItem(position);
                if (listener != null) {
                    listener.onSmileSelected(position);
                }
            });
            addView(item, new LayoutParams(size, size));
        }
        // With an empty array there are no tabs, but the stored position still becomes 0.
        setCurSelectedItem(0);
    }

    public void setSmileSelectListener(SmileSelectListener listener) {
        this.listener = listener;
    }

    public void setCurSelectedItem(int position) {
        mCurPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Colour 0 is transparent and clears the highlight from the other tabs; an
            // out-of-range index highlights none.
            getChildAt(i).setBackgroundColor(i == position ? getResources().getColor(R.color.c_e6) : 0);
        }
    }

    public int getmCurPosition() {
        return mCurPosition;
    }
}
