/*
 * Lays out one page of built-in smiles as a GridLayout built in code. The page index and the panel
 * height travel in the arguments and the listener in a field. The index selects the page's slice
 * of SmileUtils.smileIcons.
 */
package com.belrebex.qoffice.biz.im.adapter.EmojView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.belrebex.core.util.SmileUtils;

/**
 * A page of the built-in smiles, three rows of seven, the last cell deleting backwards. A tap
 * hands the smile's text ("[微笑]") to the listener.
 */
public class EmojSmileFragment extends BaseEmojFragment {

    private static final int COLUMNS = 7;
    /**
     * One of the 21 cells is kept for delete, so a page holds 20 smiles.
     */
    private static final int PER_PAGE = COLUMNS * 3 - 1;

    public interface SmileListener {
        void onSmileClick(String content);

        void onDelete();
    }

    private SmileListener listener;

    public static EmojSmileFragment newInstance(int position, int height, SmileListener listener) {
        EmojSmileFragment fragment = new EmojSmileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("height", height);
        fragment.setArguments(bundle);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public int getPageCount() {
        // Ceiling division: 45 icons give (45 + 19) / 20 = 3 pages, and the last of them holds 5
        // smiles.
        return (SmileUtils.smileIcons.length + PER_PAGE - 1) / PER_PAGE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        int position = getArguments().getInt("position");
        // Seven equal columns span the full screen width; the height is split into quarters, not
        // thirds.
        int cellWidth = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        int cellHeight = getArguments().getInt("height") / 4;
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        // Clamps the last page; with 45 icons, page 2 runs from index 40 to 45.
        int end = Math.min(SmileUtils.smileIcons.length, (position + 1) * PER_PAGE);
        for (int i = position * PER_PAGE; i < end; i++) {
            int icon = SmileUtils.smileIcons[i];
            grid.addView(cell(context, icon, v -> {
                // Each tap checks the listener again, since it may be null.
                if (listener != null) listener.onSmileClick(SmileUtils.smileTextMap.get(icon));
            }), params(cellWidth, cellHeight));
        }
        GridLayout.LayoutParams deleteParams = params(cellWidth, cellHeight);
        // Pinned to row 2, column 6, so delete stays in the bottom-right corner even on a short
        // last page.
        deleteParams.rowSpec = GridLayout.spec(2);
        deleteParams.columnSpec = GridLayout.spec(COLUMNS - 1);
        grid.addView(cell(context, android.R.drawable.ic_input_delete, v -> {
            if (listener != null) listener.onDelete();
        }), deleteParams);
        return grid;
    }

    private static GridLayout.LayoutParams params(int width, int height) {
        // Each child needs its own LayoutParams object, so every call makes a new one.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = width;
        params.height = height;
        return params;
    }

    private static View cell(Context context, int icon, View.OnClickListener click) {
        ImageView view = new ImageView(context);
        view.setImageResource(icon);
        // CENTER_INSIDE shrinks a large icon to fit the cell and never enlarges a small one.
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setOnClickListener(click);
        return view;
    }
}
