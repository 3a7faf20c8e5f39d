/*
 * JSON payload of an app message: an action and a state. state is the only field with a setter.
 */
package com.belrebex.qoffice.biz.im.model;

public class AppMsgVo {
    private String action;
    private int state;

    public String getAction() {
        return action;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
