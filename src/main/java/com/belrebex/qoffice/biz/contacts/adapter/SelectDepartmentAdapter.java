/*
 * Lists departments, each row with a name, a check area and a "next" link. Taps are reported by
 * posting an EventSelectBranch on the default EventBus rather than through a callback. getView
 * stores the row position as the tag of both clickable views. onClick reads that position back,
 * ignores positions outside the list and sets isNext according to which view was tapped. In mode 1
 * the check box is hidden; in any other mode it is ticked when AppUtils.containsBranch finds the
 * branch in selectedList.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.component.AppContext;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.eventbus.EventSelectBranch;
import com.belrebex.core.util.AppUtils;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectDepartmentAdapter extends BaseListAdapter<BranchVo> implements View.OnClickListener {
    private List<BranchVo> selectedList;
    private LayoutInflater inflater;
    private int mode;

    public SelectDepartmentAdapter(Context context, List<BranchVo> branchs, List<BranchVo> selectedList, int mode) {
        super(context, branchs);
        this.selectedList = selectedList;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    @Override
    public int getCount() {
        if (mList == null)
            return 0;
        else
            return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;

        // A recycled row is reused, and the listeners and tags below are set again on each call so
        // the row reports its current position.
        if (v == null) {
            v = inflater.inflate(R.layout.select_department_item, null);
        }

        BranchVo branch = mList.get(i);

        TextView name = ViewHolderUtils.get(v, com.belrebex.base.R.id.department_tv);
        name.setText(branch.name);

        View checkLayout = ViewHolderUtils.get(v, R.id.check_layout);
        checkLayout.setOnClickListener(this);
        checkLayout.setTag(i);
        CheckBox check = ViewHolderUtils.get(v, com.belrebex.base.R.id.check_box);

        View next = ViewHolderUtils.get(v, R.id.department_next);
        View nextDevide = ViewHolderUtils.get(v, R.id.department_next_devide);
        next.setOnClickListener(this);
        next.setTag(i);

        TextView nextTV = ViewHolderUtils.get(v, R.id.next_icon);
        TextView nextTextTV = ViewHolderUtils.get(v, R.id.next_text);

        // A branch with departmentId 0 has no next link or divider, so only its check area can be
        // tapped.
        if (branch.departmentId == 0) {
            nextDevide.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
        } else {
            nextDevide.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
        }

        // mode 1 shows no check box
        if (mode == 1) {
            check.setVisibility(View.GONE);
            nextTV.setTextColor(AppContext.getApplication().getResources().getColor(R.color.c_o_red));
            nextTextTV.setTextColor(AppContext.getApplication().getResources().getColor(R.color.c_o_red));
        } else {
            if (AppUtils.containsBranch(selectedList, branch)) {
                check.setChecked(true);
                // Selected branches show the next link in the grey c_cc colour, and unselected
                // ones in red.
                nextTV.setTextColor(AppContext.getApplication().getResources().getColor(R.color.c_cc));
                nextTextTV.setTextColor(AppContext.getApplication().getResources().getColor(R.color.c_cc));
            } else {
                check.setChecked(false);
                nextTV.setTextColor(AppContext.getApplication().getResources().getColor(R.color.c_o_red));
                nextTextTV.setTextColor(AppContext.getApplication().getResources().getColor(R.color.c_o_red));
            }
        }

        return v;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position set in getView. A position past the end, for example 5
        // after the list has shrunk to 3 items, posts no event.
        int i = (Integer) view.getTag();
        if (i < 0 || i >= mList.size())
            return;
        EventSelectBranch event = new EventSelectBranch();
        event.branchVo = mList.get(i);
        // For a view with any other id, isNext is left as the event created it.
        switch (view.getId()) {
            case R.id.department_next:
                event.isNext = true;
                break;
            case R.id.check_layout:
                event.isNext = false;
                break;
        }
        EventBus.getDefault().post(event);
    }
}
