/*
 * Renders a checkable list of members and keeps a selection list that taps edit in place. The
 * caller passes in two lists: the full member list, which goes to BaseListAdapter, and the
 * selection list. Each row shows the member's display name, plus a check icon when the selection
 * contains that member by equals. A tap toggles the member in the selection, calls the listener,
 * and then redraws every row, so the listener sees the updated selection before the views change.
 * Read the result back through getSelectedMembers, because the adapter may swap in a new list.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TeamMemberSelectAdapter extends BaseListAdapter<MemberVo> {

    private Context context;
    private ArrayList<MemberVo> selectedMembers;
    private OnMemberClickListener listener;
    interface OnMemberClickListener {
        void onMemberClick();
    }

    public TeamMemberSelectAdapter(Context context, OnMemberClickListener listener, List<MemberVo> list, ArrayList<MemberVo> selectedMembers) {
        super(context, list);
        this.context = context;
        this.selectedMembers = selectedMembers;
        this.listener = listener;
    }

    public void setSelectedMembers(ArrayList<MemberVo> members) {
        this.selectedMembers = members;
        notifyDataSetChanged();
    }

    /**
     * Sorts the selection in place by MemberVo's natural order and returns that same list, which
     * is null if none was ever given.
     */
    public ArrayList<MemberVo> getSelectedMembers() {
        if (!CollectionUtils.isEmpty(selectedMembers)) {
            Collections.sort(selectedMembers);
        }
        return selectedMembers;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberVo member = mList.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.common_select_item, null);
        }
        View line = ViewHolderUtils.get(convertView, R.id.line);
        FontIcon checkFi = ViewHolderUtils.get(convertView, R.id.select_iv);
        TextView nameTv = ViewHolderUtils.get(convertView, com.belrebex.uban.R.id.name);

        // The first row hides its divider line, and every other row shows it.
        if (position == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        if (!CollectionUtils.isEmpty(selectedMembers) && selectedMembers.contains(member)) {
            checkFi.setVisibility(View.VISIBLE);
        } else {
            checkFi.setVisibility(View.GONE);
        }

        nameTv.setText(TeamScheduleUtil.getMemberDisplayName(member));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty selection is replaced by a new list here, so a list the caller
                // passed in empty stops seeing changes after the first tap.
                if (CollectionUtils.isEmpty(selectedMembers)) {
                    selectedMembers = new ArrayList<>();
                }
                if (selectedMembers.contains(member)) {
                    selectedMembers.remove(member);
                } else {
                    selectedMembers.add(member);
                }
                if (listener != null) {
                    listener.onMemberClick();
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
