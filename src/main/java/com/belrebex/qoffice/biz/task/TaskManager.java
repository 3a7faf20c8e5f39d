/*
 * Builds and starts the intents for the task screens, from one shared instance that getInstance
 * and instance both return. The create, sub-task and edit calls start the editor for a result, so
 * the caller's onActivityResult sees the outcome under the request code; the list, detail and
 * new-task calls ask for none. startSelectMembers turns the current members into UserVo entries
 * for the receiver picker.
 */
package com.belrebex.qoffice.biz.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailActivity;
import com.belrebex.qoffice.biz.task.taskedit.TaskEditActivity;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the task screens: the list, a task's detail, and the editor for a new task, a sub-task
 * or an existing task; and the member picker for a task.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public static TaskManager instance() {
        return INSTANCE;
    }

    public void openTaskList(Context context) {
        context.startActivity(new Intent(context, TaskListActivity.class));
    }

    public void openTaskDetail(Context context, long taskId, long oid) {
        context.startActivity(TaskDetailActivity.getCallingIntent(context, taskId, oid));
    }

    public void openAddTask(Context context) {
        context.startActivity(new Intent(context, TaskEditActivity.class));
    }

    /**
     * With a null parent no parentId extra is added, so the editor starts a top-level task.
     */
    public void createTask(Activity activity, TaskVO parent, int requestCode) {
        Intent intent = new Intent(activity, TaskEditActivity.class);
        if (parent != null) {
            intent.putExtra("parentId", parent.getTaskId());
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void startCreateTask(Activity activity, TaskVO parent) {
        // Uses request code 0 for the result.
        createTask(activity, parent, 0);
    }

    public void startAddSubTask(Activity activity, long parentId, int requestCode) {
        Intent intent = new Intent(activity, TaskEditActivity.class);
        intent.putExtra("parentId", parentId);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startEditTask(Fragment fragment, TaskVO task) {
        Intent intent = new Intent(fragment.getActivity(), TaskEditActivity.class);
        intent.putExtra("taskVo", task);
        // Started from the fragment, so the result reaches the fragment's onActivityResult with
        // request code 0.
        fragment.startActivityForResult(intent, 0);
    }

    public void startSelectMembers(Activity activity, long taskId, long firstId, List<TaskUserVO> selected, int requestCode) {
        ArrayList<UserVo> users = new ArrayList<>();
        for (TaskUserVO member : selected) {
            UserVo user = new UserVo();
            // Long.parseLong throws NumberFormatException if a uid is not a decimal number, and a
            // null selected list throws at the loop.
            user.uid = Long.parseLong(member.getUid());
            user.name = member.getName();
            users.add(user);
        }
        SelectReceiverActivity.startCommonActivityForResult(activity, 1, 2000, 1, 163, users, requestCode);
    }
}
