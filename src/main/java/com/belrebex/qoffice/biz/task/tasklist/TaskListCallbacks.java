/*
 * Methods a task-list view implements so TaskListPresenter can report first pages, later pages,
 * refreshes, status changes and the error shown when restoring a task under a finished parent.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.List;

public interface TaskListCallbacks {

    interface TaskListItemListener extends BaseView {

        void onTaskStatusChanged(TaskVO vo, boolean isRecover);

        void showHigherLevelError();

        void onTaskRefreshed(List<TaskVO> tasks);

        void onTaskFirstLoaded(List<TaskVO> tasks, boolean isLastPage);

        void onMoreTasksLoaded(List<TaskVO> tasks, boolean isLastPage);
    }
}
