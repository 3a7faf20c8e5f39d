/*
 * Wraps the server's Task service for the task screens. Reads take two forms: fetchTaskDetail,
 * fetchComments and createTask subscribe themselves and hand results to a DataCallback through
 * deliver, while the three list fetches return an Observable that is not yet subscribed, so the
 * caller subscribes. Calls that return no data go through send, which reports success as
 * onDataReceived(null). Errors from both helpers pass through ErrorUtils.handleError before they
 * reach the callback's onException.
 */
package com.belrebex.qoffice.biz.task.data;

import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.biz.task.model.CommentResultVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.workbench.data.WorkbenchClient;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

/**
 * Tasks and their comments on the server; each answer goes to the given callback on the main
 * thread.
 */
public class TaskService {

    /**
     * Service name used by every request and send call in this class.
     */
    private static final String SERVICE = "Task";

    /**
     * Taken once when the service is built, so all calls of one TaskService go through the same
     * client.
     */
    private final WorkbenchClient client = WorkbenchClient.get();

    /**
     * Asks for the detail by taskId and firstId, copies the loaded fields onto the task passed in,
     * and delivers that same instance, so anything holding it sees the new values. taskId and
     * collapse are not copied, so the key and the collapse flag stay as they were.
     */
    public void fetchTaskDetail(TaskVO task, DataCallback<TaskVO> callback) {
        Observable<TaskVO> detail = client.request(SERVICE, "getDetail", WorkbenchClient.args("taskId", task.getTaskId(),
                "firstId", task.getFirstId()), TaskVO.class);
        deliver(detail.map(loaded -> {
            task.setFirstId(loaded.getFirstId());
            task.setParentId(loaded.getParentId());
            task.setParentStatus(loaded.getParentStatus());
            task.setContent(loaded.getContent());
            task.setCreator(loaded.getCreator());
            task.setCharger(loaded.getCharger());
            task.setMembers(loaded.getMembers());
            task.setStatus(loaded.getStatus());
            task.setProgress(loaded.getProgress());
            task.setRemind(loaded.isRemind());
            task.setRemindTime(loaded.getRemindTime());
            task.setRemindType(loaded.getRemindType());
            task.setSubTaskCounts(loaded.getSubTaskCounts());
            task.setSubTasks(loaded.getSubTasks());
            return task;
        }), callback);
    }

    /**
     * Nothing is sent until the caller subscribes. Pages by page number. The anonymous TypeToken
     * subclass keeps the generic List<TaskVO> type at runtime, so Gson can build a typed list
     * instead of raw maps.
     */
    public Observable<List<TaskVO>> fetchTasks(int listType, int pageNo) {
        return client.request(SERVICE, "getTasks", WorkbenchClient.args("listType", listType, "pageNo", pageNo),
                new TypeToken<List<TaskVO>>() {
                }.getType());
    }

    /**
     * Pages by a cursor id instead of a page number. The result is an unsubscribed Observable, as
     * in fetchTasks.
     */
    public Observable<List<TaskVO>> fetchFinishedTasks(int listType, long cursorId) {
        return client.request(SERVICE, "getFinishedTasks", WorkbenchClient.args("listType", listType, "cursorId", cursorId),
                new TypeToken<List<TaskVO>>() {
                }.getType());
    }

    /**
     * Lists the sub-tasks of one task. The caller subscribes.
     */
    public Observable<List<TaskVO>> fetchSubTasks(long taskId, int listType) {
        return client.request(SERVICE, "getSubTasks", WorkbenchClient.args("taskId", taskId, "listType", listType),
                new TypeToken<List<TaskVO>>() {
                }.getType());
    }

    /**
     * Pages by lastCommentId, a value that CommentResultVO also carries back in its answer.
     */
    public void fetchComments(long taskId, long firstId, long lastCommentId, DataCallback<CommentResultVO> callback) {
        Observable<CommentResultVO> comments = client.request(SERVICE, "getComments", WorkbenchClient.args("taskId", taskId,
                "firstId", firstId, "lastCommentId", lastCommentId), CommentResultVO.class);
        deliver(comments, callback);
    }

    /**
     * Sends the whole task object and delivers the id that the server returns, read as a Long.
     */
    public void createTask(TaskVO task, DataCallback<Long> callback) {
        Observable<Long> id = client.request(SERVICE, "create", WorkbenchClient.args("task", task), Long.class);
        deliver(id, callback);
    }

    /**
     * Uses the task only for its taskId and firstId.
     */
    public void finishTask(TaskVO task, DataCallback<Void> callback) {
        finishTask(task.getTaskId(), task.getFirstId(), callback);
    }

    /**
     * Identifies the task by taskId plus firstId, like most writes here.
     */
    public void finishTask(long taskId, long firstId, DataCallback<Void> callback) {
        send("complete", WorkbenchClient.args("taskId", taskId, "firstId", firstId), callback);
    }

    /**
     * On success the callback gets null, as it does for every send call.
     */
    public void restartTask(TaskVO task, DataCallback<Void> callback) {
        send("reopen", WorkbenchClient.args("taskId", task.getTaskId(), "firstId", task.getFirstId()), callback);
    }

    /** Turns the task's reminder on (the detail screen's "open alarm"). */
    public void openRemind(long taskId, long firstId, DataCallback<Void> callback) {
        // Uses the same server method as closeRemind; only the remind flag differs.
        send("setRemind", WorkbenchClient.args("taskId", taskId, "firstId", firstId, "remind", true), callback);
    }

    /** Turns the task's reminder off. */
    public void closeRemind(long taskId, long firstId, DataCallback<Void> callback) {
        send("setRemind", WorkbenchClient.args("taskId", taskId, "firstId", firstId, "remind", false), callback);
    }

    /**
     * Sends only the progress value read from the task, not the rest of it.
     */
    public void saveProgress(TaskVO task, DataCallback<Void> callback) {
        send("saveProgress", WorkbenchClient.args("taskId", task.getTaskId(), "firstId", task.getFirstId(),
                "progress", task.getProgress()), callback);
    }

    public void changeStatus(long taskId, long firstId, int status, DataCallback<Void> callback) {
        send("changeStatus", WorkbenchClient.args("taskId", taskId, "firstId", firstId, "status", status), callback);
    }

    /**
     * Sends the whole task with a field code that tells which part changed. TaskEditActivity
     * passes 0 when it changes the text.
     */
    public void modifyTask(TaskVO task, int field, DataCallback<Void> callback) {
        send("modify", WorkbenchClient.args("task", task, "field", field), callback);
    }

    public void removeTask(long taskId, long firstId, DataCallback<Void> callback) {
        send("remove", WorkbenchClient.args("taskId", taskId, "firstId", firstId), callback);
    }

    public void pushPrompt(long taskId, long firstId, DataCallback<Void> callback) {
        send("pushPrompt", WorkbenchClient.args("taskId", taskId, "firstId", firstId), callback);
    }

    /**
     * Sends only taskId with the comment, without firstId, unlike removeComment.
     */
    public void addCommentToTask(CommentVO comment, long taskId, DataCallback<Void> callback) {
        send("addComment", WorkbenchClient.args("taskId", taskId, "comment", comment), callback);
    }

    public void removeComment(long taskId, long firstId, long commentId, DataCallback<Void> callback) {
        send("removeComment", WorkbenchClient.args("taskId", taskId, "firstId", firstId, "commentId", commentId), callback);
    }

    /**
     * Runs a call that returns no data. Completion is reported as onDataReceived(null), so Void
     * callbacks get null on success. A failure goes through ErrorUtils.handleError to onException.
     */
    private void send(String method, Object params, DataCallback<Void> callback) {
        Completable call = client.send(SERVICE, method, params);
        call.subscribe(() -> callback.onDataReceived(null), e -> ErrorUtils.handleError(e, callback::onException));
    }

    /**
     * Each emitted value goes to onDataReceived. An error goes through ErrorUtils.handleError to
     * onException.
     */
    private <T> void deliver(Observable<T> observable, DataCallback<T> callback) {
        observable.subscribe(callback::onDataReceived, e -> ErrorUtils.handleError(e, callback::onException));
    }
}
