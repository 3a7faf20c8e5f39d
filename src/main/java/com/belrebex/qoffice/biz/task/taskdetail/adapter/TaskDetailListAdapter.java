/*
 * Adapter over a shared list of CommentListVo rows that works through TaskDetailPresenterImpl.
 * getTask reads the task from the presenter, edits go back through presenter.editTask, and comment
 * paging and deletion are presenter calls too. Text typed into the task row is kept in
 * editedContent, which outlives each redraw of the row. onPause sends that text only if it is
 * within 500 chars and differs from the task's text.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.util.TimeUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.model.CommentListVo;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.EditTaskType;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailPresenterImpl;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The task detail list: the task (row type 0, with editable text, charger, members, reminder
 * and a row per sub-task), its comments (type 1) and a footer (2 no comments, 3 more, 4 end).
 * Changes to the text are saved when the screen pauses; charger, members and reminder are saved
 * at once.
 */
public class TaskDetailListAdapter extends BaseAdapter {

    /**
     * Limit for editedContent. Above it, for example at 501 chars, onPause skips saving and
     * isContentExceeded reports true.
     */
    private static final int MAX_CONTENT = 500;
    /**
     * Field codes for EditTaskType. Codes 1 and 4 fall in its 1 to 4 range and become its type;
     * codes 5 and 6 leave type 0 and survive only in typeSub.
     */
    private static final int FIELD_CONTENT = 1;
    private static final int FIELD_CHARGER = 4;
    private static final int FIELD_MEMBERS = 5;
    private static final int FIELD_REMIND = 6;

    /**
     * The same list the caller passes in. setComments and removeComment change it in place.
     */
    private final List<CommentListVo> items;
    private final TaskDetailPresenterImpl presenter;
    private final Context context;
    /**
     * Null until the user types in the task row. Once set, redraws show it instead of the task's
     * text.
     */
    private String editedContent;

    public TaskDetailListAdapter(List<CommentListVo> items, TaskDetailPresenterImpl presenter, Context context) {
        this.items = items;
        this.presenter = presenter;
        this.context = context;
    }

    public TaskVO getTask() {
        return presenter.getTask();
    }

    /**
     * Replaces all rows, including the task row if the new list has one. Null clears the list.
     */
    public void setComments(List<CommentListVo> comments) {
        items.clear();
        if (comments != null) {
            items.addAll(comments);
        }
        notifyDataSetChanged();
    }

    /**
     * position is the row index in the full list, counting the task row, as captured by
     * getCommentView.
     */
    public void removeComment(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * False while nothing has been typed.
     */
    public boolean isContentExceeded() {
        return editedContent != null && editedContent.length() > MAX_CONTENT;
    }

    /**
     * Saves only when text was typed, it is within MAX_CONTENT and it differs from the task's
     * text. The task is changed in place before the call. It passes true where the charger,
     * members and reminder edits pass false.
     */
    public void onPause() {
        TaskVO task = getTask();
        if (task != null && editedContent != null && !isContentExceeded() && !editedContent.equals(task.getContent())) {
            task.setContent(editedContent);
            presenter.editTask(task, new EditTaskType(FIELD_CONTENT), true);
        }
    }

    /**
     * Redraws every row, whichever field was edited.
     */
    public void onTaskEdited(EditTaskType type) {
        notifyDataSetChanged();
    }

    /**
     * Changes the shared task first, then asks the presenter to save it as a charger edit.
     */
    public void updateCharger(TaskUserVO charger) {
        getTask().setCharger(charger);
        presenter.editTask(getTask(), new EditTaskType(FIELD_CHARGER), false);
    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach the task.
     */
    public void addMembers(List<TaskUserVO> members) {
        getTask().setMembers(new ArrayList<>(members));
        presenter.editTask(getTask(), new EditTaskType(FIELD_MEMBERS), false);
    }

    /**
     * A type of 0 or less turns the reminder off. For example, updateRemind(0, null) sets remind
     * to false, and type 1 sets it to true.
     */
    public void updateRemind(int type, String remindTime) {
        getTask().setRemindType(type);
        getTask().setRemind(type > 0);
        getTask().setRemindTime(remindTime);
        presenter.editTask(getTask(), new EditTaskType(FIELD_REMIND), false);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CommentListVo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Five row types, 0 to 4. Each row's getItemViewType must stay within this range, as
     * BaseAdapter requires.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Type 0 builds the task row, 1 a comment row, and 2, 3, 4 or any other value the footer.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentListVo item = items.get(position);
        switch (item.getType()) {
            case 0:
                return getTaskView(item.getTaskVO());
            case 1:
                return getCommentView(item.getCommentVO(), position);
            default:
                return getFooterView(item.getType());
        }
    }

    private View getTaskView(TaskVO task) {
        presenter.refreshUi(); // the screen's menu and actions follow the task shown
        LinearLayout layout = newColumn();
        // A new EditText and watcher are made on each redraw. Typed text lives in editedContent,
        // not in the view, so it lasts across redraws.
        EditText contentView = new EditText(context);
        contentView.setText(editedContent != null ? editedContent : task.getContent());
        contentView.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                editedContent = s.toString();
            }
        });
        layout.addView(contentView);
        layout.addView(newText(context.getString(R.string.workbench_task_charger, task.getCharger() == null ? "" : task.getCharger().getName())));
        StringBuilder members = new StringBuilder();
        if (task.getMembers() != null) {
            for (TaskUserVO member : task.getMembers()) {
                // Joins names with an ideographic comma and no leading separator. Members A and B
                // give "A、B"; no members give an empty string.
                members.append(members.length() > 0 ? "、" : "").append(member.getName());
            }
        }
        layout.addView(newText(context.getString(R.string.workbench_task_members, members)));
        // Shown only when the reminder is on and has a time string.
        if (task.isRemind() && !TextUtils.isEmpty(task.getRemindTime())) {
            layout.addView(newText(context.getString(R.string.workbench_task_remind, task.getRemindTime())));
        }
        if (task.getSubTasks() != null) {
            for (TaskVO subTask : task.getSubTasks()) {
                layout.addView(newText(subTask.getContent()));
            }
        }
        return layout;
    }

    private View getCommentView(CommentVO comment, int position) {
        LinearLayout layout = newColumn();
        layout.addView(newText(comment.getName() + "  " + TimeUtils.formatTimestamp(comment.getCreateTime())));
        layout.addView(newText(comment.getContent()));
        // Only the current user's own comments get the long-press delete. The position captured
        // here is passed on to the presenter.
        if (AccountManager.getInstance().getUid().equals(comment.getUid())) {
            layout.setOnLongClickListener(v -> {
                presenter.deleteComment(getTask().getTaskId(), getTask().getFirstId(), comment.getCommentId(), position);
                return true;
            });
        }
        return layout;
    }

    private View getFooterView(int type) {
        // 2 gives the no-comments text, 3 the more text, and any other value the end text.
        int text = type == 2 ? R.string.workbench_task_no_comment : type == 3 ? R.string.workbench_task_more_comment : R.string.workbench_task_comment_end;
        TextView footer = newText(context.getString(text));
        if (type == 3) {
            // Only the more footer is clickable. It asks the presenter for further comments.
            footer.setOnClickListener(v -> presenter.loadComments(null, false));
        }
        return footer;
    }

    private LinearLayout newColumn() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 12dp converted to pixels. At density 3.0 this is 36 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    private TextView newText(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }
}
