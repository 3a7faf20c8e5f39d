/*
 * Shows a list of items as clickable tags that wrap onto rows, and tracks which ones are selected.
 * Each child TextView sits at the same index as its item. A tap toggles the item in the selected
 * list by name, and refresh restyles every tag after any change. getData returns the selected
 * items in display order.
 */
package com.belrebex.core.widget.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutTagView extends ViewGroup {

    /**
     * items and the child views stay index-aligned, because refresh reads items.get(i) for child
     * i.
     */
    private final List<TagItem> items = new ArrayList<>();
    private final List<TagItem> selected = new ArrayList<>();
    private final int spacing;

    public FlowLayoutTagView(Context context) {
        this(context, null);
    }

    public FlowLayoutTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setData(List<? extends TagItem> data) {
        items.clear();
        items.addAll(data);
        removeAllViews();
        for (TagItem item : items) {
            TextView tag = new TextView(getContext());
            tag.setText(item.getName());
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(spacing * 2, spacing, spacing * 2, spacing);
            tag.setOnClickListener(v -> {
                // The lookup is by name, so a same-named item placed by setSelectMap is still
                // found and removed.
                TagItem current = find(selected, item.getName());
                if (current != null) {
                    selected.remove(current);
                } else {
                    selected.add(item);
                }
                refresh();
            });
            addView(tag);
        }
        refresh();
    }

    /**
     * Replaces the selection. Each incoming name is swapped for the instance already in items, so
     * contains in refresh and getData matches it. Names with no tag are kept as given.
     */
    public void setSelectMap(List<? extends TagItem> list) {
        selected.clear();
        for (TagItem item : list) {
            TagItem known = find(items, item.getName());
            selected.add(known != null ? known : item);
        }
        refresh();
    }

    @SuppressWarnings("unchecked")
    public <T extends TagItem> List<T> getData() {
        List<T> result = new ArrayList<>();
        for (TagItem item : items) {
            // Walking items keeps display order and leaves out selected entries that have no tag.
            if (selected.contains(item)) {
                result.add((T) item);
            }
        }
        return result;
    }

    private static TagItem find(List<TagItem> list, String name) {
        for (TagItem item : list) {
            // Items with a null name never match, and the first equal name wins.
            if (item.getName() != null && item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean on = selected.contains(items.get(i));
            TextView tag = (TextView) getChildAt(i);
            GradientDrawable background = new GradientDrawable();
            // Corner radius is 16 dp with a 1 px outline: c_brand when selected, otherwise a c_cc
            // outline and c_66 text.
            background.setCornerRadius(spacing * 2);
            background.setStroke(1, getResources().getColor(on ? R.color.c_brand : R.color.c_cc));
            tag.setBackground(background);
            tag.setTextColor(getResources().getColor(on ? R.color.c_brand : R.color.c_66));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // The x > 0 test lets a tag wider than the row sit alone on a line instead of leaving
            // an empty line. Example: with width 300, spacing 16 and tags 120 wide, the second tag
            // ends at 256 and the third would end at 392, so it wraps and y becomes the row height
            // plus 16.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Spacing is added after each tag, so it counts before the next tag but not after the
            // last one in a row.
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the walk from onMeasure with the same measured widths, so the tags land where
        // onMeasure counted them.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
