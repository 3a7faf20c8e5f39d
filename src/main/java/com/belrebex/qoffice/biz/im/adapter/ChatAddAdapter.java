/*
 * Splits the add-panel items into pages of eight and serves each page as a PageFragment holding a
 * four-column GridLayout. The fragment reads the items, height and listener from the adapter field
 * set in getItem, and its page number from its arguments. Each cell is a quarter of the screen
 * wide and half the given height tall, so two rows fill that height.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.qoffice.biz.im.entity.ChatAddItem;

import java.util.List;

/**
 * The chat's add panel: its entries in pages of two rows of four, each page as tall as the
 * keyboard. A tap hands the entry's icon id, as the view's tag, to the click listener.
 */
public class ChatAddAdapter extends FragmentStatePagerAdapter {

    private static final int PAGE_SIZE = 8;

    private final View.OnClickListener listener;
    private final List<ChatAddItem> items;
    private final int height;

    public ChatAddAdapter(FragmentManager fm, View.OnClickListener listener, List<ChatAddItem> items, int height) {
        super(fm);
        this.listener = listener;
        this.items = items;
        this.height = height;
    }

    @Override
    public int getCount() {
        // Ceiling division: 9 items give (9 + 7) / 8 = 2 pages, 8 items give 1, and an empty list
        // gives 0.
        return (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public Fragment getItem(int position) {
        PageFragment fragment = new PageFragment();
        // The adapter is handed over as a field, not through the arguments, so a fragment the
        // system recreates from saved state has none.
        fragment.adapter = this;
        Bundle args = new Bundle();
        args.putInt("page", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the old
        // grids.
        return POSITION_NONE;
    }

    public static class PageFragment extends Fragment {
        ChatAddAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            GridLayout grid = new GridLayout(getContext());
            grid.setColumnCount(4);
            // This is the case of a recreated fragment: it shows an empty grid instead of reading
            // a null adapter.
            if (adapter == null) {
                return grid;
            }
            int cellWidth = getResources().getDisplayMetrics().widthPixels / 4;
            int cellHeight = adapter.height / 2;
            int page = getArguments().getInt("page");
            // Page p holds items 8p up to 8p + 7; with 10 items, page 1 holds only indexes 8 and
            // 9.
            int end = Math.min(adapter.items.size(), (page + 1) * PAGE_SIZE);
            for (int i = page * PAGE_SIZE; i < end; i++) {
                ChatAddItem item = adapter.items.get(i);
                LinearLayout cell = new LinearLayout(getContext());
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                FontIconWidget icon = new FontIconWidget(getContext());
                int size = DensityUtil.dip2px(getContext(), 52);
                icon.setIcon(item.color, item.icon);
                cell.addView(icon, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(getContext());
                name.setText(item.name);
                name.setGravity(Gravity.CENTER);
                cell.addView(name);
                // The listener tells cells apart by this tag, which is the item's icon id.
                cell.setTag(item.icon);
                cell.setOnClickListener(adapter.listener);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = cellWidth;
                params.height = cellHeight;
                grid.addView(cell, params);
            }
            return grid;
        }
    }
}
