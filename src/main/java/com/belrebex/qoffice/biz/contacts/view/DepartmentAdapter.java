/*
 * Shows one (department id, name) pair per row through the shared nav-item layout. The
 * two-argument convert finds the item's position and passes it to the three-argument one, which
 * alone sets the text; the id is never shown.
 */
package com.belrebex.qoffice.biz.contacts.view;

import android.content.Context;
import android.util.Pair;
import android.widget.TextView;

import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.adapter.ViewHolder;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The breadcrumbs of the org tree (department id and name); every crumb but the last ends in ">".
 */
public class DepartmentAdapter extends CommonAdapter<Pair<Long, String>> {

    public DepartmentAdapter(Context context, List<Pair<Long, String>> departments) {
        super(context, R.layout.contacts_department_nav_item, departments);
    }

    @Override
    public void convert(ViewHolder holder, Pair<Long, String> item, int position) {
        TextView name = holder.getView(R.id.contacts_nav_name);
        // With three crumbs, positions 0 and 1 get the separator and position 2 shows the bare
        // name.
        name.setText(position < getItemCount() - 1 ? item.second + "  >" : item.second);
    }

    @Override
    protected void convert(ViewHolder holder, Pair<Long, String> item) {
        // indexOf finds the first equal pair, so duplicate pairs all take the first one's
        // position.
        convert(holder, item, mDatas.indexOf(item));
    }
}
