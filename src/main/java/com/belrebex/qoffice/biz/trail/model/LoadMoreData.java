package com.belrebex.qoffice.biz.trail.model;

/**
 * A row of a load-more list: type 0 is a date header, 1 a record.
 */
public abstract class LoadMoreData {
    protected int type;

    public int getType() {
        return type;
    }

    public int getViewType() {
        return type;
    }
}
