/*
 * Says which task field an edit touched. The constructor keeps the raw code in typeSub and copies
 * it to type only when it is 1 to 4; otherwise type is 0. For example, code 4 gives type 4 and
 * typeSub 4, while code 6 gives type 0 and typeSub 6. result stays 0 until it is set.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

public class EditTaskType implements Serializable {

    private int type;
    private int typeSub;
    private int result;

    public EditTaskType(int code) {
        this.type = code >= 1 && code <= 4 ? code : 0;
        this.typeSub = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeSub() {
        return typeSub;
    }

    public void setTypeSub(int typeSub) {
        this.typeSub = typeSub;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
