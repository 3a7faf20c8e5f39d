/*
 * Lays out up to four avatar views from a GroupAvatarAdapter inside a square, either as one
 * full-size image or as a two-by-two grid of half-size tiles. setAdapter links the adapter and the
 * view to each other. The adapter's link is cleared on detach and restored on attach, so
 * refreshListView only reaches a view that is in a window. layoutAvatars removes all children and
 * rebuilds them, passing earlier grid views back to the adapter for reuse.
 */
package com.belrebex.core.widget.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.belrebex.base.R;

import java.util.ArrayList;
import java.util.List;

public class GroupAvatarListView extends RelativeLayout {
    private GroupAvatarAdapter<?> adapter;
    /**
     * Holds the views returned for grid positions and passes each back to getView as the
     * convertView for the same index on later layouts; the single-avatar case neither reads nor
     * fills it.
     */
    private List<View> avatarViews = new ArrayList<>();
    
    public GroupAvatarListView(Context context) {
        this(context,null);
    }

    public GroupAvatarListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupAvatarListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(GroupAvatarAdapter<?> adapter){
        if (adapter == null) {
            throw new IllegalArgumentException("adapter should not be null");
        }
        this.adapter = adapter;
        this.adapter.setListView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            adapter.setListView(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            adapter.setListView(this);
        }
    }

    public void layoutAvatars(){
        removeAllViews();
        // Any items beyond the fourth are never shown.
        int  group_num = adapter.getCount();
        int group_width = 0;
        int group_space = 0;
        if (group_num > 4) {
            group_num = 4;
        }
        // A width of zero or less, which includes the negative wrap_content and match_parent
        // constants, falls back to the group_avatar_size dimension.
        group_width = getLayoutParams().width;
        if (group_width <= 0){
            group_width = getResources().getDimensionPixelSize(R.dimen.group_avatar_size);
        }
        
        group_space = getResources().getDimensionPixelSize(R.dimen.group_avatar_space);

        RelativeLayout.LayoutParams params;
        // Each tile is half of the square minus the gap. For example, width 100 and space 4 give
        // 48-pixel tiles, and the offset 48 + 4 = 52 moves a tile to the right column or the
        // bottom row.
        int itemWidth = (group_width - group_space) / 2;
        for (int i = 0 ; i < group_num; i++) {
            if (group_num == 1) {
                // A lone avatar fills the whole square at (0, 0) and gets no cached view.
                View view = adapter.getView(i, null, null);
                int x = 0;
                int y = 0;
                params = new RelativeLayout.LayoutParams(group_width, group_width);
                params.setMargins(x, y, 0, 0);
                addView(view, params);
            } else {
                int x = 0;
                int y = 0;
                View viewCache = null;
                if (avatarViews.size() > i) {
                    viewCache = avatarViews.get(i);
                }
                // The view is requested with a null parent; it is cached only the first time its
                // index is reached.
                View view = adapter.getView(i, viewCache, null);
                if (i >= avatarViews.size()) {
                    avatarViews.add(view);
                }
                
                // With three avatars the first is centred on the top row, at (100 - 48) / 2 = 26
                // in the example above; the other counts start index 1 in the right column.
                if (group_num == 3){
                    if (i == 0) {
                        x = (group_width - itemWidth) / 2;
                    }
                }else{
                    if (i == 1) {
                        x = itemWidth + group_space;
                    }
                }
                
                // With three or four avatars the last two sit on the bottom row: the
                // second-to-last on the right and the last on the left. With four avatars this
                // gives top-left, top-right, bottom-right, bottom-left. Two avatars sit
                // diagonally, top-left and bottom-right.
                if (group_num > 2 && i == group_num - 2) {
                    x = itemWidth + group_space;
                    y = itemWidth + group_space;
                }else if (i == group_num - 1) {
                    y = itemWidth + group_space;
                }
                
                params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                params.setMargins(x, y, 0, 0);
                addView(view, params);
            }
        }      
    }
    
    public BaseAdapter getAdapter(){
        return adapter;
    }

}
