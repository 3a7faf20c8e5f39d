package com.belrebex.component.widget.recyclerview.draghelper;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
