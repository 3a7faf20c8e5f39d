/*
 * A task as exchanged with the server, and passed between screens as a Serializable extra
 * ("taskVo"). Tasks form a tree: parentId points up, subTasks holds loaded children, and
 * subTaskCounts is a separate number copied from the server. TaskService.fetchTaskDetail
 * overwrites most fields in place on an existing instance. TaskDetailListAdapter edits content,
 * charger, members and the reminder fields on the shared instance before it asks for a save.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskVO implements Serializable {

    /**
     * The key sent with firstId in TaskService calls. fetchTaskDetail never overwrites it.
     */
    private long taskId;
    /**
     * Sent alongside taskId by most TaskService calls to identify the task.
     */
    private long firstId;
    private long parentId;
    private int parentStatus;
    private String content;
    private TaskUserVO creator;
    private TaskUserVO charger;
    /**
     * An ArrayList, so the whole object stays Serializable. TaskDetailListAdapter.addMembers
     * replaces it with a fresh copy instead of changing it in place.
     */
    private ArrayList<TaskUserVO> members;
    private int status;
    private int progress;
    /**
     * Kept as a String. The detail adapter shows it only when remind is true and the string is not
     * empty.
     */
    private String remindTime;
    /**
     * Set together with remind by TaskDetailListAdapter.updateRemind, which turns remind on only
     * for a type above 0.
     */
    private int remindType;
    private boolean remind;
    private int subTaskCounts;
    private ArrayList<TaskVO> subTasks;
    /**
     * fetchTaskDetail does not copy this from the server's answer, so a detail refresh leaves it
     * as it was.
     */
    private boolean collapse;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getFirstId() {
        return firstId;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getParentStatus() {
        return parentStatus;
    }

    public void setParentStatus(int parentStatus) {
        this.parentStatus = parentStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public TaskUserVO getCreator() {
        return creator;
    }

    public void setCreator(TaskUserVO creator) {
        this.creator = creator;
    }

    public TaskUserVO getCharger() {
        return charger;
    }

    public void setCharger(TaskUserVO charger) {
        this.charger = charger;
    }

    public ArrayList<TaskUserVO> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<TaskUserVO> members) {
        this.members = members;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public int getSubTaskCounts() {
        return subTaskCounts;
    }

    public void setSubTaskCounts(int subTaskCounts) {
        this.subTaskCounts = subTaskCounts;
    }

    public ArrayList<TaskVO> getSubTasks() {
        return subTasks;
    }

    public void setSubTasks(ArrayList<TaskVO> subTasks) {
        this.subTasks = subTasks;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }
}
