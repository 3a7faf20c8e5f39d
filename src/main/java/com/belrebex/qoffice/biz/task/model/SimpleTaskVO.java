/*
 * Holds only a task's creator and charger as TaskUserVO objects. It is Serializable, so it can go
 * in an Intent or Bundle.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

public class SimpleTaskVO implements Serializable {

    private TaskUserVO creator;
    private TaskUserVO charger;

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
}
