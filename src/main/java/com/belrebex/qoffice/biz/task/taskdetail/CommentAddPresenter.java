/*
 * Submits a comment, first uploading any local attachments that still lack a remote URL, then
 * posting through one of three endpoints chosen by an integer type. uploadAttachments starts a
 * task that waits on a CountDownLatch. Every upload callback counts it down, on success or
 * failure. Only when all uploads succeeded does that task run the continuation that picks an add
 * method. Each add method ends by hiding the loading state and then either reporting completion or
 * showing a failure toast.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.biz.task.data.TaskService;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper.MeetInviteMapper;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.file.FileService;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CommentAddPresenter {

    private CommentContract.CommentAddView view;
    private FileService fileService;
    private TaskService taskService;

    /**
     * Successful uploads in the current round, shared by the upload callbacks and the waiting
     * task.
     */
    private int uploadedCount = 0;

    public CommentAddPresenter(CommentContract.CommentAddView view) {
        this.view = view;
        this.taskService = ServiceManager.get().getTaskService();
        this.fileService = ServiceManager.get().getFileService();
    }

    /**
     * Type 0 posts to taskId through TaskService, 1 posts the comment object, and 2 posts it as
     * meeting minutes; other values upload attachments but post nothing.
     */
    public void submitComment(CommentVO commentVO, long taskId, int commentType) {
        view.showLoading();
        uploadAttachments(commentVO, () -> {
            if (commentType == 0) {
                addCommentWithId(commentVO, taskId);
            } else if (commentType == 1) {
                addComment(commentVO);
            } else if (commentType == 2) {
                addMinutesComment(commentVO);
            }
        });
    }

    /**
     * Maps the comment with MeetInviteMapper and posts it under the comment's own task id;
     * completion signals success.
     */
    private void addMinutesComment(CommentVO commentVO) {
        ServiceManager.get().getCommentService()
                .postMinutes(commentVO.getTaskId(), MeetInviteMapper.INSTANCE.minutesCommentVOToMinutesVO(commentVO))
                .compose(RxSchedulers.completableSchedulers())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.addComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (errorCode, errorMsg) -> {
                            view.hideLoading();
                            view.showToast(R.string.comment_add_minutes_failed);
                        });
                    }
                });
    }

    /**
     * Success is signalled by the emitted id, which is otherwise unused.
     */
    private void addComment(CommentVO commentVO) {
        ServiceManager.get().getCommentService().postComment(commentVO)
                .compose(RxSchedulers.observableSchedulers())
                .subscribe(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long id) {
                        view.hideLoading();
                        view.addComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (errorCode, errorMsg) -> {
                            view.hideLoading();
                            view.showToast(R.string.comment_add_failed);
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The only path that takes the task id from the caller rather than from the comment.
     */
    private void addCommentWithId(CommentVO commentVO, long taskId) {
        taskService.addCommentToTask(
                commentVO,
                taskId,
                new DataCallback2<Void>(null) {
                    @Override
                    public void onDataSuccess(Void result) {
                        view.hideLoading();
                        view.addComplete();
                    }

                    @Override
                    public void onException(int errorCode, String errorTip) {
                        view.hideLoading();
                        view.showToast(R.string.comment_add_failed);
                    }
                }
        );
    }

    /**
     * Example: three pending files where one upload fails end with uploadedCount 2 against
     * needUploadCount 3, so the failure toast is shown and success never runs. With no pending
     * files the latch starts at zero, await returns at once and success runs immediately.
     */
    private void uploadAttachments(CommentVO commentVO, Runnable success) {
        List<AttachmentVO> attachmentVOList = new ArrayList<>();
        for (AttachmentVO attachmentVO : commentVO.getFiles()) {
            // Only attachments with source 1 and a null or empty original URL are uploaded.
            if (attachmentVO.getSource() != 1) {
                continue;
            }
            if (attachmentVO.getOriginalUrl() == null ||
                    attachmentVO.getOriginalUrl().length() == 0) {
                attachmentVOList.add(attachmentVO);
            }
        }
        int needUploadCount = attachmentVOList.size();
        // Reset before the latch is made so a count from an earlier submission cannot pass this
        // round's check.
        uploadedCount = 0;
        CountDownLatch countDownLatch = new CountDownLatch(needUploadCount);

        // Waits in the background until every upload has reported back
        BackgroundExecutor.execute(() -> {
            try {
                countDownLatch.await();
                if (uploadedCount != needUploadCount) {
                    // Failure handling is posted to the UI thread, while success runs directly on
                    // this waiting task's thread.
                    ThreadUtils.runOnUiThread(() ->{
                        view.hideLoading();
                        view.showToast(R.string.comment_attachment_add_failed_);
                    });
                    return;
                }
                if (success != null) {
                    success.run();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
        for (AttachmentVO attachmentVO : attachmentVOList) {
            fileService.uploadFile(attachmentVO.getLocalPath(), false, new DataCallback2<String>(null) {
                @Override
                public void onDataSuccess(String result) {
                    // The URL is stored before counting down, so the comment posted afterwards
                    // carries it.
                    attachmentVO.setOriginalUrl(result);
                    uploadedCount++;
                    countDownLatch.countDown();
                }

                @Override
                public void onException(int errorCode, String errorTip) {
                    // Failures still count down so the waiting task is released; the shortfall in
                    // uploadedCount marks the round as failed.
                    countDownLatch.countDown();
                }
            });
        }
    }
}
