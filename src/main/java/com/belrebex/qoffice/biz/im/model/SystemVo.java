/*
 * Keeps an action string set only by JSON parsing, since no setter exists.
 */
package com.belrebex.qoffice.biz.im.model;

public class SystemVo {
    private String action;

    public String getAction() {
        return action;
    }
}
