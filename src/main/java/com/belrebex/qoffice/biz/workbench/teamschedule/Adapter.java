/*
 * Backs a list of team members with a check box per row, drawn from a selected list. Tapping a row
 * flips that member in or out of the selection, redraws the list, and tells the listener.
 * getSelectedMembers returns the adapter's own list, so the caller sees later taps without asking
 * again.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The team's members with a check box each; tapping a row picks or unpicks that member.
 */
public class Adapter extends BaseAdapter {

    public interface OnMemberClickListener {
        void onMemberClick();
    }

    private final Context context;
    private final OnMemberClickListener listener;
    private final List<MemberVo> members;
    /**
     * This list is owned by the adapter and is never replaced. setSelectedMembers copies into it,
     * so the caller's list is not changed by taps.
     */
    private final ArrayList<MemberVo> selectedMembers = new ArrayList<>();

    public Adapter(Context context, OnMemberClickListener listener, List<MemberVo> members, List<MemberVo> selected) {
        this.context = context;
        this.listener = listener;
        // A null member list becomes an empty one, so getCount is 0 instead of failing.
        this.members = members == null ? new ArrayList<>() : members;
        setSelectedMembers(selected);
    }

    public ArrayList<MemberVo> getSelectedMembers() {
        return selectedMembers;
    }

    public void setSelectedMembers(List<MemberVo> selected) {
        selectedMembers.clear();
        if (selected != null) {
            selectedMembers.addAll(selected);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public MemberVo getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, com.belrebex.base.R.layout.common_select_item, null);
        }
        MemberVo member = members.get(position);
        TextView name = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.name);
        CheckBox checkBox = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.check_box);
        name.setText(TeamScheduleUtil.getMemberDisplayName(member));
        // The match uses MemberVo's equals, so a selected copy of a member still checks that row.
        checkBox.setChecked(selectedMembers.contains(member));
        // The divider is hidden only under the last row. With three members, rows 0 and 1 show it
        // and row 2 does not.
        ViewHolderUtils.get(convertView, com.belrebex.base.R.id.line).setVisibility(position == members.size() - 1 ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(v -> {
            // remove returns false when the member was not selected, and only then is the member
            // added. One tap therefore toggles.
            if (!selectedMembers.remove(member)) {
                selectedMembers.add(member);
            }
            notifyDataSetChanged();
            listener.onMemberClick();
        });
        return convertView;
    }
}
