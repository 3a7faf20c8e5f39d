/*
 * Holds one task and the list shown on its detail screen, and runs each remote task operation
 * through TaskService, reporting results back through the view. After loadTask, index 0 of
 * comments holds a type 0 header built from the task, followed by type 1 comment entries and,
 * after any comment load, one footer of type 2, 3 or 4. loadTask must run first because it sets
 * the task that loadComments, deleteTask and pickMembers read. loadComments pages with
 * lastCommentId as a cursor, which deleteComment resets before a reload.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.app.Activity;

import com.belrebex.core.MvpView;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.task.TaskManager;
import com.belrebex.qoffice.biz.task.data.TaskService;
import com.belrebex.qoffice.biz.task.model.CommentListVo;
import com.belrebex.qoffice.biz.task.model.CommentResultVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.EditTaskType;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailPresenterImpl implements TaskDetailContract.TaskDetailPresenter {

    private TaskVO task;
    /**
     * Replaced by a one-element sub-list holding just the header when comments are reset.
     */
    List<CommentListVo> comments;
    private TaskDetailContract.TaskDetailView view;
    /**
     * Sent with each fetchComments call and replaced by the value from every non-null result;
     * reset to 0 when deleteComment reloads.
     */
    private long lastCommentId = 0;
    TaskService taskService;
    /**
     * Remembered so updateComments can remove the old footer before appending entries.
     */
    CommentListVo footer;

    public TaskDetailPresenterImpl(MvpView baseView) {
        this.view = (TaskDetailContract.TaskDetailView) baseView;
        this.taskService = ServiceManager.get().getTaskService();
    }

    /**
     * Maps the edit type to one TaskService call: 1 finishes, 2 restarts, 3 saves progress, 4
     * changes status by ids, and 0 modifies the field named by the sub-type. Silent edits skip the
     * loading indicator and every view update.
     */
    public void editTask(TaskVO taskVO, EditTaskType editTaskType,boolean isSilent) {
        if (!isSilent) {
            view.showLoading();
        }
        DataCallback2<Void> callback = buildEditCallback(editTaskType, isSilent);
        switch (editTaskType.getType()) {
            case 1:
                taskService.finishTask(taskVO, callback);
                break;
            case 2:
                taskService.restartTask(taskVO, callback);
                break;
            case 3:
                taskService.saveProgress(taskVO, callback);
                break;
            case 4:
                taskService.changeStatus(taskVO.getTaskId(), taskVO.getFirstId(), taskVO.getStatus(), callback);
                break;
            case 0:
                taskService.modifyTask(taskVO, editTaskType.getTypeSub(), callback);
                break;
            // No service call is made here, so no callback would hide the loading state; it is
            // hidden directly.
            default:
                if (!isSilent) {
                    view.hideLoading();
                }
        }
    }

    /**
     * Records the outcome on the edit type itself, 0 for success and 1 for failure, so
     * responseEditTask reads the result from that object. Error code 487 also shows a toast.
     */
    public DataCallback2<Void> buildEditCallback(EditTaskType editTaskType, boolean isSilent) {
        return new DataCallback2<Void>(null) {
                @Override
                public void onDataSuccess(Void aVoid) {
                    editTaskType.setResult(0);
                    if (!isSilent) {
                        view.responseEditTask(editTaskType);
                        view.hideLoading();
                    }
                }

                @Override
                public void onException(int errorCode, String errorDes) {
                    editTaskType.setResult(1);
                    if (!isSilent) {
                        view.responseEditTask(editTaskType);
                        view.hideLoading();
                        if (errorCode == 487) {
                            view.showToast(R.string.task_complete_error);
                        }
                    }
                }
            };
    }

    /**
     * Needs the task set by loadTask; on success the view hears of the deletion before being asked
     * to finish.
     */
    public void deleteTask() {
        view.showLoading();
        taskService.removeTask(task.getTaskId(), task.getFirstId(), new DataCallback2<Void>(null) {
            @Override
            public void onDataSuccess(Void aVoid) {
                view.hideLoading();
                view.onDelTask(task);
                view.finishSelf();
            }

            @Override
            public void onException(int errorCode, String errorDes) {
                view.hideLoading();
                view.showToast(R.string.delete_task_failed);
            }
        });
    }

    /**
     * Shows the header from the passed task at once, then fetches details and redraws. On error,
     * 481 shows one toast and closes, 480 or 1000 show another toast and close, and 100001 closes
     * silently. Any other code leaves the screen open.
     */
    public void loadTask(TaskVO task) {
        this.task = task;
        setTaskHeader(this.task);
        view.showTaskDetail(this.comments);
        taskService.fetchTaskDetail(this.task, new DataCallback2<TaskVO>(null) {
            @Override
            public void onDataSuccess(TaskVO taskVO) {
                // Rebuilt from the task field rather than from the callback's argument.
                setTaskHeader(TaskDetailPresenterImpl.this.task);
                view.showTaskDetail(TaskDetailPresenterImpl.this.comments);
            }

            @Override
            public void onException(int errorCode, String errorDes) {
                if (errorCode == 481) {
                    view.showToast(R.string.task_not_exist);
                    view.close();
                    return;
                }
                switch (errorCode) {
                    case 1000:
                    case 480:
                        view.showToast(R.string.not_task_members);
                        view.close();
                        return;
                    case 100001:
                        view.close();
                        break;
                }
            }
        });
    }

    public void loadComments(DataCallback<Void> rc,
                             final boolean isOpen) {
        // After the list is updated, rc is notified. If the second entry is a comment, the header
        // task's collapse flag is then set to isOpen before the view redraws.
        taskService.fetchComments(task.getTaskId(), task.getFirstId(), lastCommentId, new DataCallback2<CommentResultVO>(null) {
            @Override
            public void onDataSuccess(CommentResultVO resultVO) {
                if (resultVO == null) {
                    // A null result adds nothing and keeps current comments, but still rebuilds
                    // the footer with isEnd true.
                    updateComments(null, true, true);
                } else {
                    lastCommentId = resultVO.getLastCommentId();
                    updateComments(resultVO.getCommentVOs(), resultVO.isEnd(), resultVO.isAppend());
                }
                if (rc != null) {
                    rc.onDataReceived(null);
                }
                if (comments != null && comments.size() > 1 && comments.get(1).getType() == 1) {
                    TaskVO taskVO = comments.get(0).getTaskVO();
                    if (taskVO != null) {
                        if (isOpen)
                            taskVO.setCollapse(true);
                        else
                            taskVO.setCollapse(false);
                    }
                }
                view.showTaskDetail(comments);
            }
        });
    }

    /**
     * Adds the creator and charger to the preselected members only when contains does not find
     * them, so duplicates are avoided as far as TaskUserVO equality allows. The view's context is
     * cast to Activity.
     */
    public void pickMembers() {
        ArrayList<TaskUserVO> selectedList = new ArrayList<TaskUserVO>();
        ArrayList<TaskUserVO> members = (ArrayList<TaskUserVO>) this.task.getMembers();
        if (members != null) {
            for (TaskUserVO member : members) {
                selectedList.add(member);
            }
        }
        if (!selectedList.contains(this.task.getCreator())) {
            selectedList.add(this.task.getCreator());
        }
        if (!selectedList.contains(this.task.getCharger())) {
            selectedList.add(this.task.getCharger());
        }
        TaskManager.instance().startSelectMembers((Activity) this.view.getContext(), this.task.getTaskId(), this.task.getFirstId(), selectedList, TaskDetailActivity.REQUEST_CODE_SELECT_MEMBERS);
    }

    public void sendPrompt(long taskId, long firstId) {
        view.showLoading();
        taskService.pushPrompt(taskId, firstId, new DataCallback2<Void>(null) {
            @Override
            public void onDataSuccess(Void result) {
                view.hideLoading();
                // Stores the send time under a per-task key, e.g. sendPrompt_42 for task 42.
                PreferenceStore.getInstance().putLong2("sendPrompt_" + taskId, System.currentTimeMillis());
                view.showToast(R.string.send_prompt_success);
            }

            @Override
            public void onException(int errorCode, String errorDes) {
                view.hideLoading();
                // Error code -1 only hides the loading state, with no toast.
                if (-1 != errorCode) {
                    view.showToast(R.string.send_prompt_failed);
                }
            }
        });
    }

    /**
     * Replaces entry 0 with a fresh header, creating the list on first use; later entries are
     * kept.
     */
    private void setTaskHeader(TaskVO task) {
        if (comments == null) {
            comments = new ArrayList<CommentListVo>();
        }
        if(comments.size() > 0) {
            comments.remove(0);
        }
        comments.add(0, new CommentListVo(0, task));
    }

    /**
     * Removes the old footer, drops comments after the header when not appending, adds new
     * comments as type 1 entries and appends a new footer. Example: a lone header gives size 1 and
     * footer type 2; a header plus five comments gives type 4 if isEnd, else type 3.
     */
    private void updateComments(List<CommentVO> appendComments,
                                boolean isEnd, boolean isAppend) {
        if (footer != null) {
            comments.remove(footer);
        }
        if (appendComments != null) {
            if (!isAppend && comments.size() > 1) {
                comments = comments.subList(0, 1);
            }
            for (CommentVO commentVo : appendComments) {
                comments.add(new CommentListVo(1, commentVo));
            }
        }
        if (comments.size() <= 1) {
            footer = new CommentListVo(2);
        } else if (isEnd) {
            footer = new CommentListVo(4);
        } else {
            footer = new CommentListVo(3);
        }
        comments.add(footer);
    }


    public TaskVO getTask() {
        return task;
    }

    public void openRemind(long taskId, long firstId, final DataCallback<Void> rc) {
        taskService.openRemind(taskId, firstId, rc);
    }

    public void closeRemind(long taskId, long firstId, final DataCallback<Void> rc) {
        taskService.closeRemind(taskId, firstId, rc);
    }

    public void deleteComment(long taskId, long firstId, final long commentId, final int position) {
        view.showLoading();
        taskService.removeComment(taskId, firstId, commentId, new DataCallback2<Void>(null) {
            @Override
            public void onDataSuccess(Void aVoid) {
                view.deleteCommentSuccess(position);
                view.hideLoading();
            }

            @Override
            public void onException(int errorCode, String errorDes) {
                view.hideLoading();
                // Code 482 shows its own toast, resets the cursor, cuts the list back to the
                // header and reloads with cursor 0 and isOpen false.
                if (errorCode == 482) {
                    view.showToast(R.string.delete_no_comment);
                    lastCommentId = 0;
                    if (comments.size() > 1) {
                        comments = comments.subList(0, 1);
                    }
                    loadComments(null,false);
                } else {
                    view.showToast(R.string.delete_comment_failed);
                }
            }
        });
    }
    @Override
    public void refreshUi() {
        view.processUi();
    }

    @Override
    public void updateProgressContainer(int progress) {
        this.view.showProgressContainer(progress);
    }
}
