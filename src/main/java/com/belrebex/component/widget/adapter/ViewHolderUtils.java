package com.belrebex.component.widget.adapter;

import android.util.SparseArray;
import android.view.View;

import com.belrebex.uban.R;

public class ViewHolderUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag(R.id.component_view_holder);
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(R.id.component_view_holder, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
