/*
 * Fetches task pages through TaskService and passes each result to the view, choosing the
 * first-page, next-page or refresh callback from the arguments. Every fetched task is kept in a
 * map by id, and a later sub-task load uses that map to find the parent row it fills in. Finishing
 * and restoring report through a callback instead of the disposables, so unsubscribe does not
 * track them.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.task.data.TaskService;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a task list page by page (or by cursor on the finished tab), a task's sub-tasks, and
 * finishes, restores or prompts tasks.
 */
public class TaskListPresenter {

    /**
     * Server page size. A page shorter than this is taken as the last one, so a full page of 20
     * always reports that more may follow.
     */
    static final int PAGE_SIZE = 20;

    private final TaskService taskService = AppContext.getInstance().getTaskService();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final TaskListCallbacks.TaskListItemListener view;
    /**
     * Every task fetched by any load, keyed by task id. A later load of the same id replaces the
     * entry, and nothing here removes entries.
     */
    private final Map<Long, TaskVO> loaded = new HashMap<>();

    public TaskListPresenter(TaskListCallbacks.TaskListItemListener view) {
        this.view = view;
    }

    /**
     * A refresh skips showing the loading indicator but still hides it, and pageNo 0 means the
     * first page. For example, page 2 with 13 tasks calls onMoreTasksLoaded with isLastPage true.
     */
    public void loadTasks(int pageNo, int listType, boolean isRefresh) {
        if (!isRefresh) {
            view.showLoading();
        }
        disposables.add(taskService.fetchTasks(listType, pageNo).subscribe(tasks -> {
            remember(tasks);
            view.hideLoading();
            if (isRefresh) {
                view.onTaskRefreshed(tasks);
            } else if (pageNo == 0) {
                view.onTaskFirstLoaded(tasks, tasks.size() < PAGE_SIZE);
            } else {
                view.onMoreTasksLoaded(tasks, tasks.size() < PAGE_SIZE);
            }
        }, this::showError));
    }

    /**
     * Finished-tab paging. cursorId 0 is treated as the first page and any other value as a later
     * page, with the same short-page rule.
     */
    public void loadTasksByCursor(long cursorId, int listType) {
        view.showLoading();
        disposables.add(taskService.fetchFinishedTasks(listType, cursorId).subscribe(tasks -> {
            remember(tasks);
            view.hideLoading();
            if (cursorId == 0) {
                view.onTaskFirstLoaded(tasks, tasks.size() < PAGE_SIZE);
            } else {
                view.onMoreTasksLoaded(tasks, tasks.size() < PAGE_SIZE);
            }
        }, this::showError));
    }

    public void loadSubTasks(long taskId, int listType) {
        disposables.add(taskService.fetchSubTasks(taskId, listType).subscribe(subTasks -> {
            remember(subTasks);
            // The parent must have come through an earlier load. If it did not, the sub-tasks are
            // still stored in the map, but no row is updated.
            TaskVO parent = loaded.get(taskId);
            if (parent != null) {
                // Copies the list and opens the parent, so the adapter draws the new sub-tasks
                // expanded.
                parent.setSubTasks(new ArrayList<>(subTasks));
                parent.setCollapse(false);
                view.onTaskStatusChanged(parent, false);
            }
        }, this::showError));
    }

    public void changeTaskStatus(TaskVO task) {
        // Status 1 means finished: a finished task is restored, and any other task is finished.
        boolean finish = task.getStatus() != 1;
        // A finished parent blocks restoring its child, and in that case nothing is sent to the
        // server.
        if (!finish && task.getParentStatus() == 1) {
            view.showHigherLevelError();
            return;
        }
        view.showLoading();
        DataCallback<Void> callback = new DataCallback<Void>() {
            @Override
            public void onDataReceived(Void data) {
                view.hideLoading();
                // The local status changes only after the server accepts, so a failure leaves the
                // row as it was.
                task.setStatus(finish ? 1 : 0);
                view.onTaskStatusChanged(task, true);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                view.hideLoading();
                view.showError(errorMsg);
            }
        };
        if (finish) {
            taskService.finishTask(task, callback);
        } else {
            taskService.restartTask(task, callback);
        }
    }

    public void sendPrompt(TaskVO task, DataCallback2 callback) {
        taskService.pushPrompt(task.getTaskId(), task.getFirstId(), callback);
    }

    /**
     * Drops pending and later list and sub-task loads; call when the view is destroyed.
     */
    public void unsubscribe() {
        disposables.dispose();
    }

    private void remember(List<TaskVO> tasks) {
        for (TaskVO task : tasks) {
            loaded.put(task.getTaskId(), task);
        }
    }

    private void showError(Throwable e) {
        ErrorUtils.handleError(e, (code, message) -> {
            view.hideLoading();
            view.showError(message);
        });
    }
}
