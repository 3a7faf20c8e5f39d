/*
 * A horizontal scroll view holding one LinearLayout row filled from a ListAdapter. A
 * DataSetObserver on the adapter rebuilds the whole row on every change, so views are never
 * recycled. Each child gets a click listener that forwards its index to the OnItemClickListener,
 * and setSelection scrolls once layout has run.
 */
package com.belrebex.qoffice.biz.camera;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of an adapter's views that scrolls sideways, rebuilt whenever the adapter's data
 * changes. Item clicks report the position (the parent passed is null).
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * The single direct child that HorizontalScrollView allows; all items go inside it.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private int dividerWidth;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Both a change and an invalidation rebuild the row from scratch.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // The observer moves to the new adapter, so the old adapter stops triggering rebuilds.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must not be null, since it is registered directly.
        adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        rebuild();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Scrolls so that the item at position shows. */
    public void setSelection(int position) {
        // Posted so it runs after layout, when the children have their left positions. An index
        // outside the row does nothing.
        post(() -> {
            if (position >= 0 && position < row.getChildCount()) {
                smoothScrollTo(row.getChildAt(position).getLeft(), 0);
            }
        });
    }

    private void rebuild() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so the adapter builds a fresh view for every item.
            View child = adapter.getView(i, null, row);
            // The child's own width and height are kept when it has layout params; otherwise it
            // wraps its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    child.getLayoutParams() == null ? LinearLayout.LayoutParams.WRAP_CONTENT : child.getLayoutParams().width,
                    child.getLayoutParams() == null ? LinearLayout.LayoutParams.WRAP_CONTENT : child.getLayoutParams().height);
            // The divider is a left margin on every item but the first: with width 8, three items
            // get 0, 8 and 8.
            params.leftMargin = i == 0 ? 0 : dividerWidth;
            final int position = i;
            child.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // The item id is asked of the adapter at click time.
                    onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                }
            });
            row.addView(child, params);
        }
    }
}
