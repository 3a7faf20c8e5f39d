/*
 * Declares the two interfaces that connect the task detail screen to its presenter. The view
 * interface holds the methods the presenter calls to show data, results and navigation. The
 * presenter interface holds the methods the screen calls to load comments, edit or delete, and
 * refresh.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;

import com.belrebex.core.BaseView;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.task.model.CommentListVo;
import com.belrebex.qoffice.biz.task.model.EditTaskType;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.List;

/**
 *
 * 任务详情mvp层
 *
 */
public interface TaskDetailContract {
    interface TaskDetailView extends BaseView {

        void showToast(int strId);

        void showTaskDetail(List<CommentListVo> comments);

        void responseEditTask(EditTaskType editTaskType);

        void close();

        void onDelTask(TaskVO taskVO);

        void finishSelf();

        void deleteCommentSuccess(int position);

        Context getContext();

        void processUi();

        void showProgressContainer(int progress);

    }

    interface TaskDetailPresenter {
        /**
         * In the shown implementation, isOpen becomes the header task's collapse flag when the
         * second list entry is a comment.
         */
        void loadComments(DataCallback<Void> rc, boolean isOpen);

        void updateProgressContainer(int progress);

        void deleteComment(long taskId, long firstId, long commentId, int position);

        TaskVO getTask();

        void editTask(TaskVO taskVO, EditTaskType editTaskType,boolean isSilent);

        void refreshUi();
    }
}
