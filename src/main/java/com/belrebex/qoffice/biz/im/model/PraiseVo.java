/*
 * Holds an action string that only JSON parsing can set, having no setter.
 */
package com.belrebex.qoffice.biz.im.model;

public class PraiseVo {
    private String action;

    public String getAction() {
        return action;
    }
}
