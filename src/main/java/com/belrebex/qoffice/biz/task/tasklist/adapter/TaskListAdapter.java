/*
 * Binds each task to a row that carries its own listeners and draws the task's sub-tasks inline as
 * plain text lines. Taps are passed to TaskListAdapterCallback. The only state changed here is a
 * task's collapse flag and the remembered current task; loading sub-tasks is left to the caller.
 * The empty view follows the list only on full data-set notifications.
 */
package com.belrebex.qoffice.biz.task.tasklist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Task rows: tapping a row finishes or restores the task, the arrow shows or hides its
 * sub-tasks (loaded on first expand), "prompt" nudges the charger and a long press edits it. The
 * empty view shows while there are no tasks.
 */
public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskHolder> {

    public interface TaskListAdapterCallback {

        void onTaskClick(TaskVO task);

        void onTaskExpand(TaskVO task);

        void onTaskRemoved(TaskVO task);

        void onTaskSubmit(TaskVO task);

        void onTaskEdit(TaskVO task);
    }

    private final Context context;
    private final List<TaskVO> tasks;
    private final StandardEmptyView emptyView;
    private final TaskListAdapterCallback callback;
    /**
     * Task whose arrow was tapped last. It is set before onTaskExpand fires, so the caller can
     * look it up through getCurrentTask.
     */
    private TaskVO currentTask;
    private boolean lastPage;

    public TaskListAdapter(Context context, List<TaskVO> tasks, StandardEmptyView emptyView, TaskListAdapterCallback callback) {
        this.context = context;
        this.tasks = tasks;
        this.emptyView = emptyView;
        this.callback = callback;
        // Only onChanged is overridden, so notifyDataSetChanged (as in setTasks) toggles the empty
        // view, but notifyItemChanged does not.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                emptyView.setVisibility(TaskListAdapter.this.tasks.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    public TaskVO getCurrentTask() {
        return currentTask;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setTasks(boolean replace, List<TaskVO> list) {
        // Copies list in unless it is the adapter's own list and replace is false. Clearing first
        // would empty that list, and a caller passing it back has already changed it in place, so
        // only the redraw is needed.
        if (replace || list != tasks) {
            tasks.clear();
            tasks.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void updateItem(TaskVO task) {
        // The task is found by TaskVO's equals. A task not in the list is ignored and nothing is
        // redrawn.
        int index = tasks.indexOf(task);
        if (index >= 0) {
            tasks.set(index, task);
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(context).inflate(R.layout.workbench_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        TaskVO task = tasks.get(position);
        // Listeners are set again on every bind, because holders are reused for other positions
        // and the lambdas capture this row's task.
        holder.checkBox.setChecked(task.getStatus() == 1);
        holder.contentView.setText(task.getContent());
        holder.rowView.setOnClickListener(v -> callback.onTaskClick(task));
        holder.rowView.setOnLongClickListener(v -> {
            callback.onTaskEdit(task);
            return true;
        });
        // Finished tasks (status 1) get no prompt link, so only unfinished tasks can be nudged.
        holder.promptView.setVisibility(task.getStatus() == 1 ? View.GONE : View.VISIBLE);
        holder.promptView.setOnClickListener(v -> callback.onTaskSubmit(task));
        // The arrow shows only when the task reports sub-tasks. It points right while they are
        // unloaded or collapsed, and down while they are drawn.
        holder.expandView.setVisibility(task.getSubTaskCounts() > 0 ? View.VISIBLE : View.GONE);
        holder.expandView.setText(task.isCollapse() || task.getSubTasks() == null ? "▸" : "▾");
        holder.expandView.setOnClickListener(v -> {
            currentTask = task;
            // The first tap, while no sub-tasks are loaded, asks the caller to load them. Later
            // taps only flip the flag and redraw, using the holder's current position, because the
            // position it was bound at may have moved.
            if (task.getSubTasks() == null) {
                callback.onTaskExpand(task);
            } else {
                task.setCollapse(!task.isCollapse());
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        // Holders are recycled, so sub-task lines left from the previous row must be cleared
        // before this task's lines are added.
        holder.subTasksLayout.removeAllViews();
        if (task.getSubTasks() != null && !task.isCollapse()) {
            for (TaskVO subTask : task.getSubTasks()) {
                TextView subView = new TextView(context);
                subView.setText(subTask.getContent());
                // Padding here is in pixels, not dp.
                subView.setPadding(0, 8, 0, 8);
                subView.setOnClickListener(v -> callback.onTaskClick(subTask));
                holder.subTasksLayout.addView(subView);
            }
        }
    }

    static class TaskHolder extends RecyclerView.ViewHolder {

        final View rowView;
        final CheckBox checkBox;
        final TextView contentView;
        final TextView promptView;
        final TextView expandView;
        final LinearLayout subTasksLayout;

        TaskHolder(View view) {
            super(view);
            rowView = view.findViewById(R.id.workbench_task_row);
            checkBox = (CheckBox) view.findViewById(R.id.workbench_task_check);
            contentView = (TextView) view.findViewById(R.id.workbench_task_content);
            promptView = (TextView) view.findViewById(R.id.workbench_task_prompt);
            expandView = (TextView) view.findViewById(R.id.workbench_task_expand);
            subTasksLayout = (LinearLayout) view.findViewById(R.id.workbench_task_subtasks);
        }
    }
}
