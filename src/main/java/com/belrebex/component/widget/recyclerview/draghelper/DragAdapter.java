package com.belrebex.component.widget.recyclerview.draghelper;

public interface DragAdapter extends ItemTouchHelperAdapter {
}
