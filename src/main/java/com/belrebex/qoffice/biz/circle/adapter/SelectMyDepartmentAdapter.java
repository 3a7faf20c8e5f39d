/*
 * One circle_department_item row per entry, showing the branch name, or the circle_hide_department
 * string for the null entry. The tick appears where the row's id equals selectedDeptId, so a
 * selectedDeptId of -1 ticks the null row. A tap sets RESULT_OK with the two extras and finishes
 * the given activity.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Departments to show a feed under; a null entry stands for "no department". The chosen one is
 * ticked, and tapping a row answers the screen with departmentId (-1 for none) and
 * departmentName.
 */
public class SelectMyDepartmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<BranchVo> branches;
    private final long selectedDeptId;

    public SelectMyDepartmentAdapter(Activity activity, List<BranchVo> branches, long selectedDeptId) {
        this.activity = activity;
        this.branches = branches;
        this.selectedDeptId = selectedDeptId;
    }

    @Override
    public int getItemCount() {
        return branches.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.circle_department_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BranchVo branch = branches.get(position);
        // The id and name are worked out once per bind and captured by the click listener below.
        long departmentId = branch == null ? -1 : branch.departmentId;
        String name = branch == null ? null : branch.name;
        ((TextView) holder.itemView.findViewById(R.id.circle_department_name))
                .setText(branch == null ? activity.getString(R.string.circle_hide_department) : name);
        holder.itemView.findViewById(R.id.circle_department_checked)
                .setVisibility(departmentId == selectedDeptId ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("departmentId", departmentId);
            // For the null entry the name extra is null.
            intent.putExtra("departmentName", name);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        });
    }
}
