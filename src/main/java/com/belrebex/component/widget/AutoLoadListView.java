package com.belrebex.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoLoadListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private boolean loading;

    public AutoLoadListView(Context context) {
        super(context);
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
