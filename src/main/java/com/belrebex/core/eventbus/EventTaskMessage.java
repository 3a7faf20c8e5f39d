package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.task.model.TaskVO;

/**
 * A task left the list (operType -1): type 2 deleted it, with its subtasks.
 */
public class EventTaskMessage {
    public int type;
    public int operType = -1;
    public TaskVO taskVo;

    public EventTaskMessage(int type, TaskVO taskVo) {
        this.type = type;
        this.taskVo = taskVo;
    }
}
