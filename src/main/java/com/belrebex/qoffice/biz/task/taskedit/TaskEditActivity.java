/*
 * Screen with one text field and a save button. Without a "taskVo" extra, save builds a new TaskVO
 * from the account, the "parentId" extra and the text, then calls TaskService.createTask. With
 * that extra, it puts the text on the given task and calls modifyTask with field code 0. Both
 * paths show a loading state before the call, and each callback hides it on success or failure.
 */
package com.belrebex.qoffice.biz.task.taskedit;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;

/**
 * Writes a new task, a sub-task (extra "parentId") or the text of an existing task (extra
 * "taskVo"). The user is the creator and charger of a new task. Saving returns RESULT_OK.
 */
public class TaskEditActivity extends SwipeBackActivity {

    private EditText contentView;
    /**
     * Null means a new task is being written, and save branches on this.
     */
    private TaskVO task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = (TaskVO) getIntent().getSerializableExtra("taskVo");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        contentView = new EditText(this);
        contentView.setHint(com.belrebex.uban.R.string.workbench_task_hint);
        contentView.setMinLines(4);
        // An edit starts from the current text. A new task starts empty and shows the hint.
        if (task != null) {
            contentView.setText(task.getContent());
        }
        Button saveButton = new Button(this);
        saveButton.setText(android.R.string.ok);
        saveButton.setOnClickListener(v -> save());
        layout.addView(contentView);
        layout.addView(saveButton);
        setContentView(layout);
    }

    private void save() {
        // Trimmed, so text of only spaces counts as empty, and the hint is shown as a toast.
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(com.belrebex.uban.R.string.workbench_task_hint));
            return;
        }
        // Shown before either branch. Each callback hides it on success and on failure.
        showLoading();
        if (task == null) {
            TaskVO newTask = new TaskVO();
            TaskUserVO me = new TaskUserVO();
            me.setUid(AccountManager.getInstance().getUid());
            me.setName(AccountManager.getInstance().getUserName());
            newTask.setCreator(me);
            newTask.setCharger(me);
            // 0 when the extra is absent.
            newTask.setParentId(getIntent().getLongExtra("parentId", 0));
            newTask.setContent(content);
            // On success, RESULT_OK reaches the opener, and TaskListActivity reloads its first
            // page on that result.
            AppContext.getInstance().getTaskService().createTask(newTask, new DataCallback2<Long>(this) {
                @Override
                protected void onDataSuccess(Long id) {
                    hideLoading();
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    hideLoading();
                    // Hides the loading state first, then calls super so DataCallback2 still does
                    // its own error handling.
                    super.onException(errorCode, errorMsg);
                }
            });
        } else {
            // The task object changes before the call, so it keeps the new text even if saving
            // fails.
            task.setContent(content);
            // Uses field code 0 here. The detail adapter's text edit uses code 1 through
            // EditTaskType instead.
            AppContext.getInstance().getTaskService().modifyTask(task, 0, new DataCallback2<Void>(this) {
                @Override
                protected void onDataSuccess(Void data) {
                    hideLoading();
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    hideLoading();
                    super.onException(errorCode, errorMsg);
                }
            });
        }
    }
}
