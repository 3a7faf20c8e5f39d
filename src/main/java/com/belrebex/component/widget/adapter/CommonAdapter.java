package com.belrebex.component.widget.adapter;

import android.content.Context;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseListAdapter<T> {

    public CommonAdapter(Context context, List<T> list) {
        super(context, list);
    }
}
