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
    /**
     * Callbacks for the task detail screen. showToast takes a string resource id.
     */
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
         * The implementation uses the boolean as the header's collapse flag, not as an append
         * switch.
         */
        void loadComments(DataCallback<Void> rc, boolean isAppend);

        void updateProgressContainer(int progress);

        /**
         * The implementation receives the third argument as firstId.
         */
        void deleteComment(long taskId, long commentId, long lasttCommetId, int position);

        TaskVO getTask();

        void editTask(TaskVO taskVO, EditTaskType editTaskType,boolean isSilent);

        void refreshUi();
    }
}
