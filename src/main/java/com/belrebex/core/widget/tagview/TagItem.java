package com.belrebex.core.widget.tagview;

public interface TagItem {

    String getName();
}
