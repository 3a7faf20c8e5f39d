/*
 * Holds the avatar items and a link to the GroupAvatarListView that draws them; refreshListView
 * asks that view to rebuild its avatars, and does nothing while no view is bound.
 */
package com.belrebex.core.widget.avatar;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class GroupAvatarAdapter<T> extends BaseAdapter {
    
    protected List<T> items;
    protected GroupAvatarListView listView;
    @Override
    public T getItem(int position) {
        return items.get(position);
    }
    
    public void setListView(GroupAvatarListView listView){
        this.listView = listView;
    }
    public void setItems(List<T> items){
        this.items = items;
    }
    
    public void refreshListView() {
        if (listView == null) {
            return;
        }
        listView.layoutAvatars();
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

}
