package com.belrebex.core.widget.refreshlist;

public class PullToRefreshListView extends android.widget.ListView {

    public PullToRefreshListView(android.content.Context context) {
        super(context);
    }

    public PullToRefreshListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
