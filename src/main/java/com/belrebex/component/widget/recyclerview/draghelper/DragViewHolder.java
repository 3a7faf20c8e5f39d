package com.belrebex.component.widget.recyclerview.draghelper;

public interface DragViewHolder extends ItemTouchHelperViewHolder {
}
