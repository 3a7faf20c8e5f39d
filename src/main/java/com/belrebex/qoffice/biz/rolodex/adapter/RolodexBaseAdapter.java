/*
 * Shared base for the card adapters. A subclass passes the list and whether it is lettered. The
 * base gives the count and items, and works out each row's section header from the sort letter of
 * the row's name. It also reports pinned-header states to PinnedHeaderListView and moves the
 * pinned header from onScroll. Each row is drawn by RolodexViewHelper.getView from the item, its
 * header, its check state and the keyword to highlight.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.qoffice.biz.rolodex.util.RolodexMapper;
import com.belrebex.qoffice.biz.rolodex.util.RolodexViewHelper;
import com.belrebex.qoffice.biz.rolodex.widget.PinnedHeaderListView;
import com.belrebex.uban.R;

import java.util.List;

/**
 * A list of cards (CardEntity or RolodexInfo) drawn by RolodexViewHelper. Lettered lists give
 * each letter's first row a header and keep the top row's header pinned while scrolling.
 */
abstract class RolodexBaseAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        PinnedHeaderListView.PinnedHeaderAdapter {

    protected final Context context;
    protected final RolodexViewHelper helper;
    /**
     * May be null: getCount then reports 0, but getItem would throw.
     */
    protected List<?> data;
    /**
     * A non-null keyword marks a search result: headers and pinned headers are turned off, and the
     * helper receives the keyword for highlighting.
     */
    protected String keyword;
    private final boolean lettered;

    RolodexBaseAdapter(Context context, List<?> data, boolean lettered) {
        this.context = context;
        this.data = data;
        this.lettered = lettered;
        this.helper = new RolodexViewHelper(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected String letter(int position) {
        return RolodexMapper.getSortLetter(RolodexMapper.getSortKey(RolodexViewHelper.nameOf(data.get(position))));
    }

    /** The section header above the row, or null. */
    protected String header(int position) {
        if (!lettered || keyword != null) {
            return null;
        }
        // A row gets a header when it is first or its letter differs from the row above. Letters
        // A, A, B give headers "A", null, "B".
        return position == 0 || !letter(position).equals(letter(position - 1)) ? letter(position) : null;
    }

    /**
     * Null means the row shows no check state; subclasses return true or false to show one.
     */
    protected Boolean checked(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return helper.getView(convertView, parent, data.get(position), header(position), checked(position), keyword);
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // State 0 means no pinned header. It is returned for unlettered lists, during a search and
        // for positions outside the data.
        if (!lettered || keyword != null || position < 0 || position >= getCount()) {
            return 0;
        }
        // Returns 2 when the next row starts a new section and 1 otherwise. With letters A, A, B,
        // position 1 gives 2 and position 0 gives 1.
        return position + 1 < getCount() && header(position + 1) != null ? 2 : 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView headerView = (TextView) header.findViewById(R.id.rolodex_header);
        headerView.setVisibility(View.VISIBLE);
        headerView.setText(letter(position));
        // The alpha arrives on a 0–255 scale and the view takes 0–1, so 255 becomes 1.0.
        headerView.setAlpha(alpha / 255f);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem counts the list's own header views, so they are subtracted to get a
        // data position.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem - ((PinnedHeaderListView) view).getHeaderViewsCount());
        }
    }
}
