package com.belrebex.qoffice.biz.rolodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A lettered list that, as it scrolls, lets its adapter dress the top row as the header of the
 * section shown: the adapter says whether the first visible row has a section header (1), is
 * the last row of its section (2), or neither (0).
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private PinnedHeaderAdapter pinnedAdapter;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    public void updatePinnedHeader(int position) {
        View top = getChildAt(0);
        if (pinnedAdapter == null || top == null) {
            return;
        }
        int state = pinnedAdapter.getPinnedHeaderState(position);
        if (state != 0) {
            int alpha = state == 2 && top.getHeight() > 0 ? 255 * top.getBottom() / top.getHeight() : 255;
            pinnedAdapter.configurePinnedHeader(top, position, alpha);
        }
    }
}
